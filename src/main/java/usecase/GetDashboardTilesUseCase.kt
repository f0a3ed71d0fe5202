package usecase

import app.usecase2.ResultUseCase
import de.obberix.myphotos.repository.dashboard.DashboardRepository
import de.obberix.myphotos.repository.dashboard.TileData
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The dashboard's tiles from the server, in the order of their ranking (1 first).
 */
class GetDashboardTilesUseCase(
    private val repository: DashboardRepository,
    dispatcher: CoroutineDispatcher
) : ResultUseCase<Unit, List<TileData>>(dispatcher) {

    override suspend fun doWork(input: Unit): List<TileData> =
        repository.loadDashboardTiles().sortedBy { it.ranking }.map { it.tileData }
}
