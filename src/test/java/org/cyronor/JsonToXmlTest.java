/*
 * Tests JsonToXml, which checks each i18n JSON file in a folder against a base file. For each file
 * it writes an Android strings.xml under values-<code> and an iOS .strings file.
 */
package org.cyronor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JsonToXmlTest {

    @BeforeEach
    void resetStatics() {
        // The static path and map carry over between runs, so they are reset before each test.
        JsonToXml._filePath = "";
        JsonToXml.hashMap1 = new LinkedHashMap<>();
    }

    @Test
    void folderGivesAndroidAndIosFiles(@TempDir Path dir) throws Exception {
        Path compare = dir.resolve("base.txt");
        Files.writeString(compare, "{\"hello\": \"Hello\", \"bye\": \"Bye\", \"quote\": \"It's\", \"gone\": \"Gone\"}");
        Path folder = Files.createDirectory(dir.resolve("lang"));
        // The French file covers the edge cases: bye is empty, gone is null, extra is absent from
        // the base, and quote holds an apostrophe.
        Files.writeString(folder.resolve("i18n_fr.json"), "{\"hello\": \"Bonjour\", \"bye\": \"\",\n \"quote\": \"C'est\", \"extra\": \"x\", \"gone\": null}");
        Files.writeString(folder.resolve("i18n_de.json"), "{\"hello\": \"Hallo\"}");
        AppTest.input(compare.toString(), folder.toString());

        JsonToXml.main(new String[0]);

        // Android output keeps only base keys that have a non-empty value, and it escapes the
        // apostrophe with a backslash.
        assertEquals("<resources>\n<string name=\"hello\">Bonjour</string>\n<string name=\"quote\">C\\'est</string>\n</resources>",
                Files.readString(folder.resolve("values-fr/strings.xml")));
        // iOS output lists every base key in base order, falls back to the base text for bye and
        // gone, and leaves the apostrophe unescaped.
        assertEquals("\n\"hello\" = \"Bonjour\";\n\"bye\" = \"Bye\";\n\"quote\" = \"C'est\";\n\"gone\" = \"Gone\";\n",
                Files.readString(folder.resolve("i18n_fr.strings")));
        assertEquals("<resources>\n<string name=\"hello\">Hallo</string>\n</resources>",
                Files.readString(folder.resolve("values-de/strings.xml")));

        JsonToXml._filePath = folder.resolve("i18n_fr.json").toString();
        // json2Json uses the map that main left behind: extra is dropped, hello takes the new
        // value, and the output goes next to _filePath with "after" inserted before .json.
        JsonToXml.json2Json("{\"extra\": \"x\", \"hello\": \"Salut\"}");
        assertEquals("{\"hello\":\"Salut\"}", Files.readString(folder.resolve("i18n_frafter.json")));
    }

    @Test
    void folderNamedJsonSkipsOtherFiles(@TempDir Path dir) throws Exception {
        Path compare = dir.resolve("base.txt");
        Files.writeString(compare, "{\"hello\": \"Hello\"}");
        Path folder = Files.createDirectory(dir.resolve("json"));
        Files.writeString(folder.resolve("i18n_de.json"), "{\"hello\": \"Hallo\"}");
        // A non-JSON file in the folder must not stop the German file from being converted.
        Files.writeString(folder.resolve(".DS_Store"), "not json");
        AppTest.input(compare.toString(), folder.toString());

        JsonToXml.main(new String[0]);

        assertEquals("<resources>\n<string name=\"hello\">Hallo</string>\n</resources>",
                Files.readString(folder.resolve("values-de/strings.xml")));
    }
}
