package com.google.android.gms.cast;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d_2;
import com.google.android.gms.common.api.m;
import com.google.android.gms.common.api.s;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for Google Play services' cast API (not served here), under the name the cast/ files use:
 * Cast, with b the cast Api and c the cast calls, each carried out on the connected client's
 * cast device.
 */
public final class a_2 {

    public static final com.google.android.gms.common.api.a_2 b =
            new com.google.android.gms.common.api.a_2(new ArrayList<m>());
    public static final CastApi c = new CastApi();

    /**
     * The status code of a call that could not be carried out.
     */
    private static final int ERROR = 13;

    public static final class CastApi {

        /**
         * Launches the receiver application, or joins it when it already runs.
         */
        public PendingResult a(d_2 client, String applicationId) {
            s connection = (s) client;
            CastDevice device = connection.device;
            if (!client.c()) {
                return new PendingResult(connection.handler, new c_2(new Status(ERROR), null, null, false));
            }
            boolean launched = !applicationId.equals(device.applicationId);
            if (launched) {
                device.stop();
                device.applicationId = applicationId;
                device.sessionId = UUID.randomUUID().toString();
            }
            return new PendingResult(connection.handler, new c_2(new Status(0),
                    new ApplicationMetadata(applicationId), device.sessionId, launched));
        }

        /**
         * Opens the message channel of the running application.
         */
        public void a(d_2 client, String namespace, l callback) throws IOException {
            CastDevice device = connected(client);
            if (device.applicationId == null) {
                throw new IOException("No receiver application is running");
            }
            // This stub never calls the callback; the real cast API passes it each message from
            // the receiver.
            device.channel = namespace;
        }

        public void c(d_2 client, String namespace) throws IOException {
            CastDevice device = connected(client);
            if (namespace.equals(device.channel)) {
                device.channel = null;
            }
        }

        public PendingResult a(d_2 client, String namespace, String message) {
            s connection = (s) client;
            boolean sent = client.c() && namespace.equals(connection.device.channel);
            if (sent) {
                connection.device.messages.add(message);
            }
            return new PendingResult(connection.handler, new Status(sent ? 0 : ERROR));
        }

        public PendingResult b(d_2 client, String sessionId) {
            s connection = (s) client;
            boolean stopped = client.c() && sessionId != null && sessionId.equals(connection.device.sessionId);
            if (stopped) {
                connection.device.stop();
            }
            return new PendingResult(connection.handler, new Status(stopped ? 0 : ERROR));
        }

        private static CastDevice connected(d_2 client) throws IOException {
            if (!client.c()) {
                throw new IOException("Not connected to the cast device");
            }
            return ((s) client).device;
        }
    }
}
