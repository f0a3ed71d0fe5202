package de.obberix.myphotos.feature.places

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseFragment
import app.res.R
import maps.MapController
import com.google.android.gms.maps.MapView

/**
 * Subclasses get the map only through onMapReady, which is called back once the view's map is
 * ready.
 */
abstract class MapFragment : BaseFragment(R.layout.fragment_map) {
    private var mapView: MapView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(layoutId, container, false)
        // The layout may lack a map view, so this stays null and every lifecycle forward below
        // becomes a no-op.
        mapView = view.findViewById<View>(R.id.map) as MapView?
        mapView?.b(savedInstanceState)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        mapView?.c()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.d()
    }

    override fun onPause() {
        super.onPause()
        mapView?.e()
    }

    override fun onResume() {
        super.onResume()
        mapView?.f()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.g(outState)
    }

    override fun onStart() {
        super.onStart()
        mapView?.h()
    }

    override fun onStop() {
        super.onStop()
        mapView?.i()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The callback is registered after the view exists, so subclasses never see a map before
        // onCreateView has run.
        mapView?.a { map: MapController -> MapFragment.forwardMap(this, map) }
    }

    abstract fun onMapReady(googleMap: MapController)

    companion object {
        private fun forwardMap(fragment: MapFragment, map: MapController) {
            fragment.onMapReady(map)
        }
    }
}
