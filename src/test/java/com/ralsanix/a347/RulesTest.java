package com.ralsanix.a347;

import com.ralsanix.a347.Utils.GLBS;
import com.ralsanix.a347.Utils.MyUtils;
import com.ralsanix.a347.db.dao.TestData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules the measuring screen rests on: Grubbs' outlier test behind "dismiss max error", and
 * MyUtils' unit and value helpers that turn meter codes into what the pages show.
 */
public class RulesTest {

    private static List<TestData> readings(double... values) {
        List<TestData> list = new ArrayList<>();
        for (double v : values) {
            list.add(new TestData(null, "", 0, v, 1L));
        }
        return list;
    }

    private static double clippedMean(double confidence, double... values) {
        GLBS glbs = new GLBS(readings(values), confidence);
        glbs.clipList();
        return glbs.getMean();
    }

    @Test
    public void grubbsClipsOutliersAsTheTestSays() {
        // One clear outlier: G = 2.034 > 1.887 (two-sided, alpha 0.05, n = 6), then the five left
        // give G = 1.265 < 1.715 (n = 5). The caller's list is not touched.
        List<TestData> list = readings(10.0, 10.2, 9.8, 10.1, 9.9, 14.0);
        TestData last = list.get(5);
        GLBS glbs = new GLBS(list, 0.95);
        glbs.clipList();
        assertEquals(10.0, glbs.getMean(), 1e-9);
        assertEquals(6, list.size());
        assertSame(last, list.get(5));
        assertEquals(14.0, last.getDateValue(), 0);

        // A tight set: G = 1.265 < 1.715, nothing clipped.
        assertEquals(12.0, clippedMean(0.95, 10, 11, 12, 13, 14), 1e-9);
        // One or two readings and all-equal readings are left whole.
        assertEquals(5.0, clippedMean(0.95, 5), 0);
        assertEquals(50.5, clippedMean(0.95, 1, 100), 1e-9);
        assertEquals(7.0, clippedMean(0.95, 7, 7, 7, 7), 0);

        // Two outliers: n = 10, G = 2.332 > 2.290 drops 16; n = 9, G = 2.621 > 2.215 drops 23;
        // n = 8, G = 1.500 < 2.127 stops. Mean of the eight left: 20.0.
        double[] two = {20.0, 20.2, 19.8, 20.1, 19.9, 20.0, 20.3, 19.7, 23.0, 16.0};
        assertEquals(20.0, clippedMean(0.95, two), 1e-9);
        // At 0.99 the n = 10 critical value is 2.482: nothing is clipped (mean 19.9).
        assertEquals(19.9, clippedMean(0.99, two), 1e-9);
        // G = 2.232 lies between the one-sided (2.176) and two-sided (2.290) values for n = 10:
        // the two-sided test keeps it (mean 19.95).
        assertEquals(19.95, clippedMean(0.95, 20.0, 20.2, 19.8, 20.1, 19.9, 20.0, 20.3, 19.7, 23.0, 16.5), 1e-9);
    }

    @Test
    public void unitCodesAndValueText() {
        assertEquals("12.5", MyUtils.asciiToString("31,32,2e,35", 16));
        assertEquals("  OL  ", MyUtils.asciiToString("20,20,4f,4c,20,20", 16));

        // meter units 01..07 <-> stored 41..47; anything else passes through
        assertEquals("41", MyUtils.upgradeUnit("01"));
        assertEquals("47", MyUtils.upgradeUnit("07"));
        assertEquals("08", MyUtils.upgradeUnit("08"));
        assertEquals("01", MyUtils.dowmUnit("41"));
        assertEquals("07", MyUtils.dowmUnit("47"));
        assertEquals("01", MyUtils.dowmUnit("01"));
        String[] names = {"HL", "HRC", "HRB", "HV", "HB", "HS", "MPa"};
        for (int i = 0; i < 7; i++) {
            assertEquals(names[i], MyUtils.getUnit("4" + (i + 1)));
        }
        assertEquals("", MyUtils.getUnit("01"));

        // HRC, HRB, HS: one decimal; the others whole, rounded
        assertEquals("45.3", MyUtils.getValueByUnit(45.26, "42"));
        assertEquals("88.0", MyUtils.getValueByUnit(88.04, "43"));
        assertEquals("61.0", MyUtils.getValueByUnit(60.96, "46"));
        assertEquals("513", MyUtils.getValueByUnit(512.6, "41"));
        assertEquals("512", MyUtils.getValueByUnit(512.4, "44"));
        assertEquals("1000", MyUtils.getValueByUnit(1000.0, "47"));
    }

    @Test
    public void limitsAgainstTheMetersRange() {
        // HRC 17.9-68.5, in tenths
        assertFalse(MyUtils.ifMoreThanHighLimit(685, "42"));
        assertTrue(MyUtils.ifMoreThanHighLimit(686, "42"));
        assertFalse(MyUtils.ifLessThanLowLimit(179, "42"));
        assertTrue(MyUtils.ifLessThanLowLimit(178, "42"));
        // MPa 375-1710, whole
        assertFalse(MyUtils.ifMoreThanHighLimit(1710, "47"));
        assertTrue(MyUtils.ifMoreThanHighLimit(1711, "47"));
        assertFalse(MyUtils.ifLessThanLowLimit(375, "47"));
        assertTrue(MyUtils.ifLessThanLowLimit(374, "47"));
    }
}
