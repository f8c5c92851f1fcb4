package com.ralsanix.a347.Utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ralsanix.a347.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers for the meter's codes (units, materials, probes, directions), number and date text,
 * pictures and sharing.
 */
public class MyUtils {

    /**
     * Unit codes as the meter sends them in the settings frame, as stored in ProjectSet, and their
     * names. The same index means the same unit.
     */
    private static final String[] METER_UNITS = {"01", "02", "03", "04", "05", "06", "07"};
    private static final String[] STORED_UNITS = {"41", "42", "43", "44", "45", "46", "47"};
    private static final String[] UNIT_NAMES = {"HL", "HRC", "HRB", "HV", "HB", "HS", "MPa"};
    /**
     * The meter's range for each stored unit, in the stored scale: tenths of the unit, whole MPa
     * for "47". HL 170-960, HRC 17.9-68.5, HRB 59.6-99.6, HV 80-976, HB 19-651, HS 32.5-99.5,
     * MPa 375-1710.
     */
    private static final int[] HIGH_LIMITS = {9600, 685, 996, 9760, 6510, 995, 1710};
    private static final int[] LOW_LIMITS = {1700, 179, 596, 800, 190, 325, 375};

    /**
     * 材料，类型 01 有十种，其他类型九种，按代码 01..0a 排列
     */
    private static final int[] MATERIALS_1 = {R.string.aty_material1_1_home, R.string.aty_material1_2_home,
            R.string.aty_material1_3_home, R.string.aty_material1_4_home, R.string.aty_material1_5_home,
            R.string.aty_material1_6_home, R.string.aty_material1_7_home, R.string.aty_material1_8_home,
            R.string.aty_material1_9_home, R.string.aty_material1_10_home};
    private static final int[] MATERIALS_2 = {R.string.aty_material2_1_home, R.string.aty_material2_2_home,
            R.string.aty_material2_3_home, R.string.aty_material2_4_home, R.string.aty_material2_5_home,
            R.string.aty_material2_6_home, R.string.aty_material2_7_home, R.string.aty_material2_8_home,
            R.string.aty_material2_9_home};
    private static final int[] DIRECTIONS = {R.string.aty_direction1_home, R.string.aty_direction2_home,
            R.string.aty_direction3_home, R.string.aty_direction4_home, R.string.aty_direction5_home};
    /**
     * 冲击装置，按代码 01..07 排列
     */
    private static final String[] PROBES = {"D", "DC", "DL", "D+15", "C", "G", "E"};

    /**
     * Two lowercase hex chars per byte, no separators: {0x4e, 0x0a} gives "4e0a".
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /**
     * Comma-separated character codes in the given radix to text: ("31,32,2e,35", 16) gives
     * "12.5".
     */
    public static String asciiToString(String codes, int radix) {
        StringBuilder sb = new StringBuilder();
        for (String code : codes.split(",")) {
            sb.append((char) Integer.parseInt(code.trim(), radix));
        }
        return sb.toString();
    }

    /**
     * 单位 01..07 转为 41..47，其他原样返回
     */
    public static String upgradeUnit(String unit) {
        int i = indexOf(METER_UNITS, unit);
        return i < 0 ? unit : STORED_UNITS[i];
    }

    /**
     * 单位 41..47 转回 01..07，其他原样返回
     */
    public static String dowmUnit(String unit) {
        int i = indexOf(STORED_UNITS, unit);
        return i < 0 ? unit : METER_UNITS[i];
    }

    /**
     * 单位名称，未知单位返回空串
     */
    public static String getUnit(String unit) {
        int i = indexOf(STORED_UNITS, unit);
        return i < 0 ? "" : UNIT_NAMES[i];
    }

    /**
     * HRC, HRB and HS ("42", "43", "46") show one decimal; the other units show whole numbers,
     * rounded.
     */
    public static String getValueByUnit(double value, String unit) {
        if ("42".equals(unit) || "43".equals(unit) || "46".equals(unit)) {
            return String.format(Locale.ROOT, "%.1f", value);
        }
        return String.valueOf(Math.round(value));
    }

    /**
     * Material name by its code "01".."0a": type "01" has ten, any other type nine. An unknown
     * code gives "".
     */
    public static String getMaterial(String type, String material, Context context) {
        return byCode("01".equals(type) ? MATERIALS_1 : MATERIALS_2, material, context);
    }

    public static String getType(String type, Context context) {
        return context.getString("01".equals(type) ? R.string.aty_type1_pdf : R.string.aty_type2_pdf);
    }

    /**
     * 冲击装置名称，未知代码返回空串
     */
    public static String getProbe(String probe, Context context) {
        for (int i = 0; i < PROBES.length; i++) {
            if (code(i).equalsIgnoreCase(probe)) {
                return PROBES[i];
            }
        }
        return "";
    }

    /**
     * 测试方向 01..05，未知代码返回空串
     */
    public static String getDirection(String direction, Context context) {
        return byCode(DIRECTIONS, direction, context);
    }

    /**
     * Formats in the default time zone and locale.
     */
    public static String getDateToString(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The MediaStore content Uri of the picture at path when MediaStore has it, else a file Uri,
     * so Glide can load either.
     */
    public static Uri getImageContentUri(Context context, String path) {
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null)) {
            // query gives null when no provider answers.
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        }
        return Uri.fromFile(new File(path));
    }

    /**
     * Offers the file to other apps through the chooser. The Uri comes from the app's
     * FileProvider, and the receiver gets read permission on it.
     */
    public static void share(Context context, String path) {
        File file = new File(path);
        Uri uri = FileProvider.getUriForFile(context, "com.ralsanix.a347.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(path.endsWith(".pdf") ? "application/pdf" : "*/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * True when value, in the stored scale, is above the meter's range for the unit.
     */
    public static boolean ifMoreThanHighLimit(int value, String unit) {
        int i = indexOf(STORED_UNITS, unit);
        return i >= 0 && value > HIGH_LIMITS[i];
    }

    /**
     * True when value, in the stored scale, is below the meter's range for the unit.
     */
    public static boolean ifLessThanLowLimit(int value, String unit) {
        int i = indexOf(STORED_UNITS, unit);
        return i >= 0 && value < LOW_LIMITS[i];
    }

    /**
     * The name at the position of the code "01", "02", ... ("0a" for 10); "" for any other code.
     */
    private static String byCode(int[] ids, String code, Context context) {
        for (int i = 0; i < ids.length; i++) {
            if (code(i).equalsIgnoreCase(code)) {
                return context.getString(ids[i]);
            }
        }
        return "";
    }

    /**
     * 位置 i 对应的两位十六进制代码，0 为 "01"
     */
    private static String code(int i) {
        return String.format(Locale.ROOT, "%02x", i + 1);
    }

    private static int indexOf(String[] codes, String code) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }
}
