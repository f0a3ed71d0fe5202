package app.photo.client;

import de.obberix.myphotos.client.photo.PhotoService;

import ie.a_2;

import c8.d_2;

/**
 * Provider-backed factory that builds a new PhotoRepository from a PhotoService and a base URL.
 */
public final class PhotoUploadRepositoryFactory implements d_2<PhotoRepository> {
  private final a_2<PhotoService> photoServiceProvider;

  private final a_2<String> baseUrlProvider;

  public PhotoUploadRepositoryFactory(a_2<PhotoService> photoServiceProvider,
      a_2<String> baseUrlProvider) {
    this.photoServiceProvider = photoServiceProvider;
    this.baseUrlProvider = baseUrlProvider;
  }

  @Override
  public PhotoRepository get() {
    // Each call to get reads both providers again and builds a new repository, so instances are
    // not shared between calls.
    return newInstance(photoServiceProvider.get(), baseUrlProvider.get());
  }

  public static PhotoUploadRepositoryFactory create(a_2<PhotoService> photoServiceProvider,
      a_2<String> baseUrlProvider) {
    return new PhotoUploadRepositoryFactory(photoServiceProvider, baseUrlProvider);
  }

  public static PhotoRepository newInstance(PhotoService photoService, String baseUrl) {
    return new PhotoRepository(photoService, baseUrl);
  }
}
