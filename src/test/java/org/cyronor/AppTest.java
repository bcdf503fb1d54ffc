/*
 * Tests App.main, which reads a workbook path and a sheet number from standard input. It turns one
 * sheet of point rows into a JSON file and a Kotlin constants file, and it stops with a message
 * when the path is blank. The writeWorkbook and input helpers are reused by the other test classes
 * in this package.
 */
package org.cyronor;

import com.google.gson.JsonParser;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AppTest {

    /** Writes a workbook with one sheet per array of rows; a null cell is left out. */
    static void writeWorkbook(Path path, String[][]... sheets) throws Exception {
        XSSFWorkbook workbook = new XSSFWorkbook();
        // Sheets are created in argument order, so the first array becomes sheet index 0 and the
        // second becomes index 1.
        for (String[][] rows : sheets) {
            XSSFSheet sheet = workbook.createSheet();
            for (int r = 0; r < rows.length; r++) {
                XSSFRow row = sheet.createRow(r);
                for (int c = 0; c < rows[r].length; c++) {
                    if (rows[r][c] != null) {
                        row.createCell(c).setCellValue(rows[r][c]);
                    }
                }
            }
        }
        try (OutputStream out = Files.newOutputStream(path)) {
            workbook.write(out);
        }
    }

    static void input(String... lines) {
        // Each value is followed by a newline, so every value, an empty string included, reads as
        // a complete line; input("") supplies one blank line.
        System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void blankSheetNumberReadsSecondSheet(@TempDir Path dir) throws Exception {
        Path workbook = dir.resolve("points.xlsx");
        // In the second sheet, row 3 holds the keys, row 4 the types, and data starts at row 5;
        // the first sheet holds different text, so reading it would fail the assertions.
        writeWorkbook(workbook,
                new String[][]{{"cover"}, {"not read"}},
                new String[][]{
                        {"h1", "h2", "h3", "h4"},
                        {"note", "", "", ""},
                        {"desc", "desc", "desc", "desc"},
                        {"pointKey", "name", "count", "last_version_2"},
                        {"str", "str", "num", "str"},
                        {"login_click", "Login", "12", "old"},
                        {"share_click", "Share", null, "old"}});
        input(workbook.toString(), "");

        App.main(new String[0]);

        // The file name takes the fourth header, and the JSON leaves that column out; the missing
        // num cell of share_click comes back as -1.
        String json = Files.readString(dir.resolve("point_last_version_2.json"));
        assertEquals(JsonParser.parseString("[{\"pointKey\":\"login_click\",\"name\":\"Login\",\"count\":12},"
                + "{\"pointKey\":\"share_click\",\"name\":\"Share\",\"count\":-1}]"), JsonParser.parseString(json));
        String kt = Files.readString(dir.resolve("PointEvent.kt"));
        // Constant names are the pointKey values in upper case, each on its own tab-indented line.
        assertTrue(kt.contains("\tconst val LOGIN_CLICK = \"login_click\"\n\tconst val SHARE_CLICK = \"share_click\"\n"), kt);
    }

    @Test
    void emptyPathStopsWithMessage() {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is captured so the exact prompt and message can be compared; the finally
        // block restores it even if main throws.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            input("");
            App.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        assertEquals("请输入文档地址：\n未输入文件地址！！\n", out.toString(StandardCharsets.UTF_8));
        // An empty path must leave no Kotlin file in the working directory.
        assertFalse(Files.exists(Path.of("PointEvent.kt")));
    }
}
