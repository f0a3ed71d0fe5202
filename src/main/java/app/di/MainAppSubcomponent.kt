/*
 * Declares the injector for MainApplication, along with an abstract factory type named Builder.
 */
package app.di

import dagger.android.AndroidInjector
import de.obberix.myphotos.MainApplication

interface MainAppSubcomponent : AndroidInjector<MainApplication> {
    abstract class Builder : AndroidInjector.Factory<MainApplication>
}
