/*
 * Embeds a MapView in a fragment and passes each fragment lifecycle callback on to it, so
 * subclasses only have to handle the ready map. onCreateView finds the view and creates it with
 * the saved state. onViewCreated then asks for the map and hands it to the abstract onMapReady
 * through the companion helper. Every forward uses a null-safe call, so once mapView is null they
 * all do nothing.
 */
package de.obberix.myphotos.feature.places

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.res.BaseFragment
import app.res.R
import maps.MapController
import maps.MapView

abstract class MapFragment : BaseFragment(R.layout.fragment_map) {
    private var mapView: MapView? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(layoutId, container, false)
        // The nullable cast leaves mapView null when the inflated layout has no view with id
        // R.id.map.
        mapView = view.findViewById<View>(R.id.map) as MapView?
        mapView?.onCreate(savedInstanceState)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()

        mapView?.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The map arrives in a callback rather than as a return value, so subclasses must wait for
        // onMapReady before touching it.
        mapView?.getMapAsync { map: MapController -> MapFragment.forwardMap(this, map) }
    }

    abstract fun onMapReady(googleMap: MapController)

    companion object {
        private fun forwardMap(fragment: MapFragment, map: MapController) {
            fragment.onMapReady(map)
        }
    }
}
