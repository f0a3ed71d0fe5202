/*
 * Holds a performance session's id, its PerfSession and a flag saying whether it collects gauges.
 * It can be written to and read from a Parcel and converted into PerfSessionProto messages. create
 * strips hyphens from the id and sets the gauge flag by random sampling. toProtos converts a whole
 * list and reorders it so a gauge-collecting session leads.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.perf.PerfSession;
import app.perf.PerfSessionBuilder;

import app.proto.PerfSessionProto;
import app.proto.SessionKind;

public class SessionInfo implements Parcelable {

    /**
     * Rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<SessionInfo> CREATOR = new Creator<SessionInfo>() {
        @Override
        public SessionInfo createFromParcel(@NonNull Parcel source) {
            return new SessionInfo(source);
        }

        @Override
        public SessionInfo[] newArray(int size) {
            return new SessionInfo[size];
        }
    };
    private final PerfSession session;


    private final String sessionId;
    private boolean collectGauges = false;


    // The first session that collects gauges is moved to index 0.
    public static PerfSessionProto[] toProtos(@NonNull List<SessionInfo> sessions) {
        // An empty list gives null, not an empty array.
        if (sessions.isEmpty()) {
            return null;
        }
        PerfSessionProto[] perfSessions = new PerfSessionProto[sessions.size()];
        PerfSessionProto firstSession = sessions.get(0).toProto();
        boolean sessionsContainGauges = false;

        // Starts at 1 because element 0 is converted up front. Only later elements are checked for
        // gauges, and only the first match swaps places with element 0. For example, A, B, C with
        // B and C collecting gauges gives [B, A, C].
        for (int i = 1; i < sessions.size(); ++i) {
            PerfSessionProto session = sessions.get(i).toProto();
            if (!sessionsContainGauges && sessions.get(i).shouldCollectGauges()) {
                perfSessions[0] = session;
                perfSessions[i] = firstSession;
                sessionsContainGauges = true;
            } else {
                perfSessions[i] = session;
            }
        }

        if (!sessionsContainGauges) {
            perfSessions[0] = firstSession;
        }

        return perfSessions;
    }

    public SessionInfo(String id, PerfSessionBuilder sessionBuilder) {
        sessionId = id;
        session = sessionBuilder.build();
    }

    public static SessionInfo create(@NonNull String id) {
        // For example, "ab-12-cd" becomes "ab12cd".
        final String shortSessionId = id.replace("-", "");
        final SessionInfo newSession = new SessionInfo(shortSessionId, new PerfSessionBuilder());
        newSession.setCollectGauges(isSampled());
        return newSession;
    }

    public static boolean isSampled() {
        final com.google.firebase.perf.config.a_2 config = com.google.firebase.perf.config.a_2.g();
        // Returns true only when K() returns true and a fresh Math.random() draw in [0,1) falls
        // below D(). Each call draws again.
        return config.K() && Math.random() < config.D();
    }

    /**
     * Reads the id, the gauge byte and the session in the same order writeToParcel writes them.
     * Changing one order without the other corrupts the fields.
     */
    private SessionInfo(@NonNull Parcel in) {
        sessionId = in.readString();
        collectGauges = in.readByte() != 0;

        session = in.readParcelable(PerfSession.class.getClassLoader());
    }

    public PerfSession getSession(){
        return session;
    }

    public PerfSessionProto toProto() {
        final PerfSessionProto.Builder perfSession = PerfSessionProto.newBuilder().setSessionId(this.sessionId);
        // Without gauges, the session kind is left unset.
        if (collectGauges) {
            perfSession.setSessionKind(SessionKind.GAUGES_AND_SYSTEM_EVENTS);
        }
        return perfSession.build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCollectingGauges() {
        return collectGauges;
    }

    public boolean exceedsMaxDuration() {
        // toMinutes truncates, so 150,000,000 µs (2.5 minutes) counts as 2 before the strict
        // comparison with A().
        long durationMinutes = TimeUnit.MICROSECONDS.toMinutes(session.getDurationMicros());
        return durationMinutes > com.google.firebase.perf.config.a_2.g().A();
    }

    public boolean shouldCollectGauges() {
        return this.collectGauges;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setCollectGauges(boolean collectGauges) {
        this.collectGauges = collectGauges;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(this.sessionId);
        dest.writeByte((byte) (this.collectGauges ? 1 : 0));
        dest.writeParcelable(this.session, 0);
    }
}
