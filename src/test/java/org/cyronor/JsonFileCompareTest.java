/*
 * Tests JsonFileCompare.main, which reads two JSON file paths from standard input and merges keys
 * from the second file into the first.
 */
package org.cyronor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JsonFileCompareTest {

    @BeforeEach
    void resetStatics() {
        // main keeps its paths and map in static fields, so each test resets them.
        JsonFileCompare._filePath1 = "";
        JsonFileCompare._filePath2 = "";
        JsonFileCompare.hashMap1.clear();
    }

    @Test
    void mergedFileKeepsFirstValuesAndAppendsNewKeys(@TempDir Path dir) throws Exception {
        Path first = dir.resolve("first.json");
        Files.writeString(first, "{\"a\": \"1\", \"b\": \"2\"}");
        Path second = dir.resolve("second.json");
        Files.writeString(second, "{\"b\": \"X\",\n\"c\": \"3\"}");
        AppTest.input(first.toString(), second.toString());

        JsonFileCompare.main(new String[0]);

        // The shared key b keeps the first file's value 2, and c is appended after it; the result
        // is written as compact JSON to second.xml beside the second file.
        assertEquals("{\"a\":\"1\",\"b\":\"2\",\"c\":\"3\"}", Files.readString(dir.resolve("second.xml")));
    }
}
