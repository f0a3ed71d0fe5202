package recyclerview

import android.view.View
import app.recycler.DefaultViewHolderContext

/**
 * A holder on [v] whose bind runs [bindValue], or [bindPayload] for a bind with a payload, and
 * whose recycling runs [dispose]. app.recycler.DefaultViewHolder has no step for [longClick] and
 * [scroll], so they are not run.
 */
fun <T : Any> DefaultViewHolder(
   v: View,
   bindValue: DefaultViewHolderContext<T>.() -> Unit,
   bindPayload: DefaultViewHolderContext<T>.() -> Unit,
   longClick: DefaultViewHolderContext<T>.() -> Unit,
   dispose: DefaultViewHolderContext<T>.() -> Unit,
   scroll: DefaultViewHolderContext<T>.() -> Unit,
): app.recycler.DefaultViewHolder<T> = app.recycler.DefaultViewHolder(
   v,
   { context -> if (context.payload != null) context.bindPayload() else context.bindValue() },
   {}, {}, {}, dispose,
)
