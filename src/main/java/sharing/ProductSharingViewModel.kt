/*
 * Binds the shared sharing-screen logic to ProductSharingImpl, with album refreshes read from
 * ProductsRepository.
 */
package sharing

import app.settings2.SettingsStore
import orderedproducts.ProductsRepository
import sharing2.ProductSharingImpl

class ProductSharingViewModel(preferences: SettingsStore, sharingRepository: ProductSharingImpl, productsRepository: ProductsRepository) : SharingViewModel(preferences, sharingRepository, productsRepository)
