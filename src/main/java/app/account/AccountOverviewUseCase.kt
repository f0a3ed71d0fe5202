/*
 * Builds the account overview state from two repositories. It reads storage stats, storage items
 * and the storage order URL from the user repository, and fetches the order list from the order
 * repository. Storage entries are sorted by newest start date, and orders that have a discount
 * bonus are sorted by newest timestamp. StorageFormatter then turns both lists into table columns.
 * The displayed end date is the latest end date among the storage entries, or empty when there are
 * none.
 */
package app.account

import account.model.OpsOrder
import account.model.Storage
import account.storage.StorageState
import android.content.Context
import app.account3.OrderListRepository
import app.account3.UserAccountRepository
import app.date.formatDateWithDefaults
import app.usecase2.LiveDataUseCase
import kotlinx.coroutines.CoroutineDispatcher

class AccountOverviewUseCase(
  dispatcher: CoroutineDispatcher,
  private val context: Context,
  private val userRepository: UserAccountRepository,
  private val orderRepository: OrderListRepository
) : LiveDataUseCase<Unit, StorageState>(dispatcher) {
  override suspend fun doExecute(parameters: Unit): StorageState {
    val stats = userRepository.getStorageStats()
    val storageInfo = userRepository.getStorageItems()

    // findLargestEntry throws on an empty list because of its !!, so the empty case is handled
    // here and yields "".
    val storageEndDate =
      if (storageInfo.isNotEmpty()) {
        formatDateWithDefaults(StorageFormatter.findLargestEntry(storageInfo).endDate)
      } else {
        ""
      }
    val sortedStorageList = storageInfo.sortedWith(StorageItemComparator())
    val storageOrderUrl = userRepository.getStorageOrderUrl()
    val orderList = orderRepository.fetchOrderList()
    val discountBonus = orderList.discountAmountFormatted
    val orders = orderList.orders
    // Orders without a formatted discount bonus are dropped. If orders is null, desc stays null
    // and orderSections returns no columns.
    val nonEmptyOrds = orders?.filter {
      it.discountBonusFormatted != null
    }
    val desc = nonEmptyOrds?.sortedWith(OrderDescComparator())?.toList()

    return StorageState(
      stats = stats,
      storageItems = StorageFormatter.storageSections(context, sortedStorageList),
      orderUrl = storageOrderUrl,
      discountAmount = discountBonus,
      orderItems = StorageFormatter.orderSections(context, desc),
      storageEndDate = storageEndDate
    )
  }


  // Newest start date first
  private class StorageItemComparator : Comparator<Storage> {
    override fun compare(a: Storage, b: Storage): Int {
      return compareValues(b.startDate, a.startDate)
    }
  }

  /**
   * Newest timestamp first: b is compared against a, the reverse of the natural order.
   */
  private class OrderDescComparator : Comparator<OpsOrder> {
    override fun compare(a: OpsOrder, b: OpsOrder): Int {
      return compareValues(b.timestamp, a.timestamp)
    }
  }
}
