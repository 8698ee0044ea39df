package api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cache.LocationHelper;
import app.cache2.SessionState;
import app.peltelor.repository.MqttSessionManager;
import app.peltelor.repository.UserRepository;
import testenv.Await;
import server.RoomsBackend;
import testenv.AppWithServer;

/** The device's last known place reported for the signed-in user, and the distance between two users read back. */
@RunWith(RobolectricTestRunner.class)
public class LocationApiTest {
    @Rule public final AppWithServer env = new AppWithServer(null);

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        MqttSessionManager.getInstance().loggedIn = false;
    }

    @Test
    public void placesReportedByTwoUsersGiveTheirDistanceAndNoneIsSentLoggedOut() throws Exception {
        String first = RoomsBackend.login(env.backend, "13800000121");
        String second = RoomsBackend.login(env.backend, "13800000122");
        long secondId = RoomsBackend.userId(env.backend, second);

        place(116.0, 40.0);
        SessionState.getInstance().setToken(first);
        MqttSessionManager.getInstance().loggedIn = false;
        try {
            Await.result(LocationHelper.getInstance().uploadLocation());
            throw new AssertionError("reported while logged out");
        } catch (Exception e) {
            assertEquals("User not login", e.getMessage());
        }
        assertNull(Await.result(UserRepository.getInstance().fetchDistances(List.of(secondId))).getUsers()[0].getDistance());

        // As a finished login leaves the session.
        MqttSessionManager.getInstance().loggedIn = true;
        Await.result(LocationHelper.getInstance().uploadLocation());
        place(116.0, 41.0);
        SessionState.getInstance().setToken(second);
        Await.result(LocationHelper.getInstance().uploadLocation());

        SessionState.getInstance().setToken(first);
        double km = Await.result(UserRepository.getInstance().fetchDistances(List.of(secondId))).getUsers()[0].getDistance();
        assertEquals(111.2, km, 0.1);
    }

    private static void place(double longitude, double latitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }
}
