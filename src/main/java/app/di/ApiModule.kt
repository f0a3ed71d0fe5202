/*
 * Builds the HTTP stack in dependency order: gson first, then okHttpClient, then retrofit over
 * both, since each property initializer reads the ones declared above it. All services share one
 * OkHttpClient, and with it its interceptor, authenticator and connection pool. They also share
 * one Gson, so the two registered deserializers apply to every service's responses. The services
 * sit in Kotlin's default synchronized lazy properties, so concurrent first reads still yield one
 * proxy per module.
 */
package app.di

import app.account2.SessionRepository
import app.login.SessionHeaderInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.obberix.myphotos.client.account.AccountService
import de.obberix.myphotos.client.account.OrderService
import de.obberix.myphotos.client.account.PasswordPolicyService
import de.obberix.myphotos.client.account.UserService
import de.obberix.myphotos.client.album.AlbumService
import de.obberix.myphotos.client.dashboard.DashBoardService
import de.obberix.myphotos.client.dashboard.DashboardTileResponse
import de.obberix.myphotos.client.error.ErrorDeserializer
import de.obberix.myphotos.client.error.ErrorResponse
import de.obberix.myphotos.client.events.EventService
import de.obberix.myphotos.client.faces.FacesClusterService
import de.obberix.myphotos.client.faces.FacesTagBoxesService
import de.obberix.myphotos.client.geo.GeoService
import de.obberix.myphotos.client.locations.LocationsService
import de.obberix.myphotos.client.news.NewsService
import de.obberix.myphotos.client.orderedProducts.OrderedProductService
import de.obberix.myphotos.client.photo.PhotoSeriesService
import de.obberix.myphotos.client.photo.PhotoService
import de.obberix.myphotos.client.projects.ProjectsService
import de.obberix.myphotos.client.search.SearchService
import de.obberix.myphotos.client.sharing.SharingService
import de.obberix.myphotos.client.tags.TagsService
import de.obberix.myphotos.client.text.TextResourceService
import de.obberix.myphotos.client.tradingPartner.TradingPartnerService
import de.obberix.myphotos.client.trashbin.TrashBinService
import de.obberix.myphotos.client.upload.UploadService
import de.obberix.myphotos.repository.dashboard.DashboardTileResponseDeserializer
import javax.inject.Provider
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The network stack of the app, made once and held by AppComponent: one OkHttp client that adds
 * the session headers (SessionHeaderInterceptor) and renews an expired session on a 401
 * ([authenticator], the tree's CldIdRouteAuthenticator), one Retrofit on [baseUrl] (the value of
 * app.url.ApiBaseUrl) with Gson, and each Retrofit service of de.obberix.myphotos.client, made on
 * first use.
 */
class ApiModule(
    val baseUrl: String,
    sessionRepository: Provider<SessionRepository>,
    apiAccessKey: String,
    clientVersion: String,
    authenticator: Authenticator,
) {

    /**
     * Error bodies and dashboard tiles need their own deserializers; the other payloads map field by
     * field onto the client's data classes.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ErrorResponse::class.java, ErrorDeserializer())
        .registerTypeAdapter(DashboardTileResponse::class.java, DashboardTileResponseDeserializer())
        .create()

    /**
     * The interceptor gets a Provider rather than a SessionRepository because AppComponent builds
     * that repository from this very module's accountService. This class only passes the Provider
     * on, and it must not be invoked before the module has been fully constructed.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(SessionHeaderInterceptor(sessionRepository, apiAccessKey, clientVersion))
        .authenticator(authenticator)
        .build()

    /**
     * Retrofit's builder throws IllegalArgumentException for a base URL whose path doesn't end in
     * a slash, so ApiBaseUrl has to supply one. baseUrl stays a public property because
     * AppComponent hands it to many repositories alongside their service.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * Each service is made on its first read by retrofit.create, and the same proxy is returned on
     * every read after that. validateEagerly isn't set, so Retrofit parses each interface method
     * only when that method is first called, and annotation errors surface then rather than here.
     */
    val accountService: AccountService by lazy { retrofit.create(AccountService::class.java) }
    val userService: UserService by lazy { retrofit.create(UserService::class.java) }
    val orderService: OrderService by lazy { retrofit.create(OrderService::class.java) }
    val passwordPolicyService: PasswordPolicyService by lazy { retrofit.create(PasswordPolicyService::class.java) }
    val albumService: AlbumService by lazy { retrofit.create(AlbumService::class.java) }
    val eventService: EventService by lazy { retrofit.create(EventService::class.java) }
    val facesClusterService: FacesClusterService by lazy { retrofit.create(FacesClusterService::class.java) }
    val facesTagBoxesService: FacesTagBoxesService by lazy { retrofit.create(FacesTagBoxesService::class.java) }
    val geoService: GeoService by lazy { retrofit.create(GeoService::class.java) }
    val locationsService: LocationsService by lazy { retrofit.create(LocationsService::class.java) }
    val newsService: NewsService by lazy { retrofit.create(NewsService::class.java) }
    val orderedProductService: OrderedProductService by lazy { retrofit.create(OrderedProductService::class.java) }
    val photoService: PhotoService by lazy { retrofit.create(PhotoService::class.java) }
    val photoSeriesService: PhotoSeriesService by lazy { retrofit.create(PhotoSeriesService::class.java) }
    val projectsService: ProjectsService by lazy { retrofit.create(ProjectsService::class.java) }
    val searchService: SearchService by lazy { retrofit.create(SearchService::class.java) }
    val sharingService: SharingService by lazy { retrofit.create(SharingService::class.java) }
    val tagsService: TagsService by lazy { retrofit.create(TagsService::class.java) }
    val textResourceService: TextResourceService by lazy { retrofit.create(TextResourceService::class.java) }
    val tradingPartnerService: TradingPartnerService by lazy { retrofit.create(TradingPartnerService::class.java) }
    val trashBinService: TrashBinService by lazy { retrofit.create(TrashBinService::class.java) }
    val uploadService: UploadService by lazy { retrofit.create(UploadService::class.java) }
    /**
     * Responses of this service that contain DashboardTileResponse go through the deserializer
     * registered on gson above; the rest map field by field.
     */
    val dashBoardService: DashBoardService by lazy { retrofit.create(DashBoardService::class.java) }
}
