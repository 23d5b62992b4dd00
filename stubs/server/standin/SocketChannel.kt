// Stand-in for the iris service's socket.io channel (engine.io v3): netty-socketio serves it on its own
// port, and the HTTP side relays each /socket.io/ websocket there, so one address serves both.
package standin

import com.corundumstudio.socketio.Configuration
import com.corundumstudio.socketio.SocketIOClient
import com.corundumstudio.socketio.SocketIOServer
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.JsonElement
import java.net.ServerSocket
import java.util.WeakHashMap
import mockwebserver3.MockResponse
import mockwebserver3.RecordedRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * The "/channel" namespace of the stand-in: a client connects with the connect token that
 * `secret/iris/connect-token` gave its session, and [push] sends an event to the clients of a user
 * in a team.
 */
internal class SocketChannel private constructor(private val server: StandInServer) {

    companion object {
        private val channels = WeakHashMap<StandInServer, SocketChannel>()

        fun of(server: StandInServer): SocketChannel = synchronized(channels) {
            channels.getOrPut(server) { SocketChannel(server) }
        }
    }

    private val port = ServerSocket(0).use { it.localPort }

    /** connected client -> (uid, team id) of its token's session */
    private val clients = mutableMapOf<SocketIOClient, Pair<String, String>>()

    private val io = SocketIOServer(Configuration().apply {
        hostname = "127.0.0.1"
        port = this@SocketChannel.port
        setAuthorizationListener { data -> sessionOf(data.getSingleUrlParam("token")) != null }
    }).apply {
        addNamespace("/channel").run {
            addConnectListener { client ->
                sessionOf(client.handshakeData.getSingleUrlParam("token"))?.let {
                    synchronized(clients) { clients[client] = it.uid to it.teamId }
                }
            }
            addDisconnectListener { client -> synchronized(clients) { clients.remove(client) } }
        }
        start()
    }

    private val client = OkHttpClient()

    private fun sessionOf(token: String?): StandInServer.Session? =
        token?.let { t -> server.sessions.values.firstOrNull { it.irisToken == t } }

    /** Hands the app's websocket on to the socket.io server, frame by frame both ways. */
    fun upgrade(request: RecordedRequest): MockResponse {
        val target = "ws://127.0.0.1:$port${request.url.encodedPath}?${request.url.encodedQuery.orEmpty()}"
        return MockResponse.Builder().webSocketUpgrade(object : WebSocketListener() {
            private var upstream: WebSocket? = null

            override fun onOpen(webSocket: WebSocket, response: Response) {
                upstream = client.newWebSocket(Request.Builder().url(target).build(), object : WebSocketListener() {
                    override fun onMessage(ws: WebSocket, text: String) { webSocket.send(text) }
                    override fun onMessage(ws: WebSocket, bytes: ByteString) { webSocket.send(bytes) }
                    override fun onClosing(ws: WebSocket, code: Int, reason: String) { webSocket.close(code, reason) }
                    override fun onFailure(ws: WebSocket, t: Throwable, response: Response?) { webSocket.close(1011, null) }
                })
            }

            override fun onMessage(webSocket: WebSocket, text: String) { upstream?.send(text) }
            override fun onMessage(webSocket: WebSocket, bytes: ByteString) { upstream?.send(bytes) }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) { upstream?.close(code, reason) }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) { upstream?.cancel() }
        }).build()
    }

    /** Sends [event] with [data] to every client of user [uid] in team [teamId]. */
    fun push(uid: String, teamId: String, event: String, data: JsonElement) {
        val payload = ObjectMapper().readTree(data.toString())
        synchronized(clients) { clients.filterValues { it == uid to teamId }.keys.toList() }
            .forEach { it.sendEvent(event, payload) }
    }

    /** Whether a client of user [uid] in team [teamId] is connected. */
    fun connected(uid: String, teamId: String): Boolean =
        synchronized(clients) { clients.values.any { it == uid to teamId } }
}
