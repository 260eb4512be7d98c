/*
 * Small string helpers: blank checks, fixed-width zero padding, discounted prices computed with
 * BigDecimal, and writing text to a file.
 */
package com.bridetra.platform.single.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class StringUtils {

    public static boolean haveContent(String s) {
        // Strings made only of whitespace count as having no content.
        return s != null && s.trim().length() > 0;
    }

    /**
     * 定长：不足左补 0，超出保留末尾 length 位（订单号各段用）。
     */
    public static String format(String value, int length) {
        if (value == null) {
            value = "";
        }
        // Examples: format("123", 5) gives "00123"; format("1234567", 5) keeps the tail, "34567";
        // null gives "00000".
        if (value.length() > length) {
            return value.substring(value.length() - length);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(value).toString();
    }

    /**
     * 折后价：amount（元）× discount（如 "0.80"），保留两位小数。
     */
    public static String discoutPrice(String amount, String discount) {
        // Example: "6.00" × "0.80" is "4.8000", rounded HALF_UP to "4.80"; non-numeric text throws
        // NumberFormatException.
        return new BigDecimal(amount).multiply(new BigDecimal(discount))
                .setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 把 content 写到 dir/fileName；dir 为 null 时写到临时目录。
     */
    public static void writeStringtoFile(String content, String fileName, String dir) {
        File folder = new File(dir != null ? dir : System.getProperty("java.io.tmpdir"));
        // The result of mkdirs is ignored; if the folder can't be made, opening the file below
        // fails and is only logged.
        folder.mkdirs();
        FileOutputStream out = null;
        try {
            // Replaces any existing file of that name rather than appending to it.
            out = new FileOutputStream(new File(folder, fileName));
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            // Write errors are printed, not thrown, so callers can't tell whether the file was
            // written.
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
