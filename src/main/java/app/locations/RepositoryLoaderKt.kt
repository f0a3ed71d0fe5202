package app.locations

import account.model.Resource
import app.repository.RepositoryLoader
import data.DataModel

/**
 * Loads the place with this id, as a Resource that holds it or the error.
 */
suspend fun RepositoryLoader.load(id: String): Resource<DataModel> = execute(id)
