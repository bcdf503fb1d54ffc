/*
 * Tests NoModelDataListener.main, which reads a workbook path and writes one JSON file per
 * language column into a language folder beside the workbook.
 */
package org.cyronor;

import com.google.gson.JsonParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class NoModelDataListenerTest {

    @Test
    void writesOneJsonFilePerLanguage(@TempDir Path dir) throws Exception {
        Path workbook = dir.resolve("language.xlsx");
        // Row 0 holds the headers, row 2 the output file names, and data starts at row 4; the
        // remark column also names a file.
        AppTest.writeWorkbook(workbook, new String[][]{
                {"key", "English", "French", "remark"},
                {"", "", "", ""},
                {"file", "i18n_en.json", "i18n_fr.json", "i18n_remark.json"},
                {"desc", "", "", ""},
                {"hello", "Hello", "Bonjour", "greeting"},
                {null, "Orphan", "Orphelin", "no key"},
                {"lines", "One\\nTwo", "Un\\nDeux", "escape"}});
        AppTest.input(workbook.toString());

        NoModelDataListener.main(new String[0]);

        File language = dir.resolve("language").toFile();
        String[] names = language.list();
        Arrays.sort(names);
        // Only two files are expected, so the remark column must produce no output.
        assertArrayEquals(new String[]{"i18n_en.json", "i18n_fr.json"}, names);
        String en = Files.readString(language.toPath().resolve("i18n_en.json"));
        // The row without a key is skipped, and the cell's backslash-n text must read back from
        // the file as a real line break.
        assertEquals(JsonParser.parseString("{\"hello\":\"Hello\",\"lines\":\"One\\nTwo\"}"), JsonParser.parseString(en));
        String fr = Files.readString(language.toPath().resolve("i18n_fr.json"));
        assertEquals(JsonParser.parseString("{\"hello\":\"Bonjour\",\"lines\":\"Un\\nDeux\"}"), JsonParser.parseString(fr));
    }
}
