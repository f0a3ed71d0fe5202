package app.clients

/** What the client texts (app.evlato) are looked up by: a project's client and article group. */
object ClientData {
    interface ClientEntry {
        val clientId: Int
        val articleGroup: Int
    }

    interface ClientIdEntry {
        val clientId: Int?
    }
}
