/*
 * Checks the conversion from WGS-84 to GCJ-02 and then BD-09 for a point in Beijing, and that a
 * point outside China is left unchanged.
 */
package cn.vallelor.colobu.institution.util;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CoordsConvertHelperTest {

    @Test
    public void gpsPointInBeijingShiftsToGcjThenBaidu() {
        CoordsConvertHelper.Gps gcj = CoordsConvertHelper.gps84_To_Gcj02(39.9087, 116.3975);
        // GCJ-02 lies about 150 m north and 600 m east of WGS-84 in Beijing.
        assertEquals(39.9087 + 0.0014, gcj.getLat(), 0.0004);
        assertEquals(116.3975 + 0.0062, gcj.getLng(), 0.0004);

        CoordsConvertHelper.Gps bd = CoordsConvertHelper.gcj02_To_Bd09(gcj.getLat(), gcj.getLng());
        // BD-09 adds about a further 0.0060° of latitude and 0.0065° of longitude to the GCJ-02
        // point.
        assertEquals(gcj.getLat() + 0.0060, bd.getLat(), 0.0005);
        assertEquals(gcj.getLng() + 0.0065, bd.getLng(), 0.0005);
    }

    @Test
    public void pointOutsideChinaIsLeftAsItIs() {
        CoordsConvertHelper.Gps paris = CoordsConvertHelper.gps84_To_Gcj02(48.85, 2.35);
        // The delta is 0, so the coordinates must come back exactly as given.
        assertEquals(48.85, paris.getLat(), 0);
        assertEquals(2.35, paris.getLng(), 0);
    }
}
