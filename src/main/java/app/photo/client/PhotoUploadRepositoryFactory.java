/*
 * Supplies PhotoRepository instances to Dagger: get() pulls a PhotoService and a base URL from the
 * two held providers on each call and passes them to newInstance, so every call builds a new
 * repository rather than reusing one.
 */
package app.photo.client;

import de.obberix.myphotos.client.photo.PhotoService;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PhotoUploadRepositoryFactory implements Factory<PhotoRepository> {
  private final Provider<PhotoService> photoServiceProvider;

  private final Provider<String> baseUrlProvider;

  public PhotoUploadRepositoryFactory(Provider<PhotoService> photoServiceProvider,
      Provider<String> baseUrlProvider) {
    this.photoServiceProvider = photoServiceProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public PhotoRepository get() {
    return newInstance(photoServiceProvider.get(), baseUrlProvider.get());
  }

  public static PhotoUploadRepositoryFactory create(Provider<PhotoService> photoServiceProvider,
      Provider<String> baseUrlProvider) {
    return new PhotoUploadRepositoryFactory(photoServiceProvider, baseUrlProvider);
  }

  /**
   * Builds the repository straight from ready values, for callers that already hold both and need
   * no providers.
   */
  public static PhotoRepository newInstance(PhotoService photoService, String baseUrl) {
    return new PhotoRepository(photoService, baseUrl);
  }
}
