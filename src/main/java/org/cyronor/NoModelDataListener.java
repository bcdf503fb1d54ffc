/*
 * Reads a spreadsheet with EasyExcel row by row and, after the last row, writes one pretty-printed
 * JSON file per language column into outPath. invoke stores each row as a column-index-to-text map
 * in list, with null cells turned into "" and the entry at index size minus one dropped. saveData
 * then takes output file names from list index 1 (columns 1 onward) and treats rows from list
 * index 3 on as data, with column 0 holding the key and each later column holding that language's
 * text. hasNext stops reading at the first row that has no cells.
 */
package org.cyronor;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.metadata.Cell;
import com.alibaba.excel.util.CollectionUtils;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class NoModelDataListener extends AnalysisEventListener<Map<Integer, String>> {

    /**
     * Rows in the order EasyExcel delivers them; saveData relies on fixed positions in this list.
     */
    List<Map<Integer, String>> list = new ArrayList<>();

    private final String outPath;

    public NoModelDataListener(String outPath) {
        this.outPath = outPath;
    }

    /**
     * Reads the first sheet of the workbook and writes the language files into a language folder
     * beside it.
     */
    public static void main(String[] args) {
        Scanner scanner = new Scanner(System.in);
        System.out.println("请输入文档地址：");
        String fileName = scanner.nextLine();
        // The output goes into a folder named language beside the workbook: /docs/t.xlsx writes to
        // /docs/language.
        File folder = new File(new File(fileName).getAbsoluteFile().getParentFile(), "language");
        // sheet() with no argument selects the first sheet; doRead calls invoke for each row and
        // doAfterAllAnalysed once at the end.
        EasyExcel.read(fileName, new NoModelDataListener(folder.getPath())).sheet().doRead();
    }

    @Override
    public boolean hasNext(AnalysisContext context) {
        // 当前行没有单元格时停止读取
        Map<Integer, Cell> map = context.readRowHolder().getCellMap();
        if (CollectionUtils.isEmpty(map)) {
            return false;
        }
        return true;
    }

    @Override
    public void invoke(Map<Integer, String> data, AnalysisContext context) {
        data.forEach((key, value) -> {
            if (value == null) {
                data.put(key, "");
            }
        });

        // Removes the entry whose index equals size minus one: a row read as columns 0 to 4 loses
        // column 4.
        Integer key = data.size()-1;
        data.remove(key);
        list.add(data);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
        saveData();
    }


    /**
     * Maps each output file name to its key-to-text map; fileName holds the same names in column
     * order, so index j pairs with language column j + 1.
     */
    Map<String, Map<String, String>> fileMap = new LinkedHashMap<>();
    List<String> fileName = new ArrayList<>();

    private  void saveData() {
        Map<Integer, String> lanMap = list.get(1);
        lanMap.forEach((key1, value1) -> {
            if (key1 > 0) {
                fileMap.put(value1, new LinkedHashMap<>());
                fileName.add(value1);
            }
        });

        for (int i = 3; i < list.size(); i++) {
            Map<Integer, String> languageMap = list.get(i);
            List<String> lanValue = new ArrayList<>();
            List<String> lanKey = new ArrayList<>();

            for (Map.Entry<Integer, String> entry : languageMap.entrySet()) {
                Integer key = entry.getKey();
                String value = entry.getValue();

                // The key is added with "" to every language map, and its trimmed form is appended
                // once per language, so lanKey.get(j) is the same key for each j.
                if (key == 0) {
                    fileMap.forEach((fkey, fvalue) -> {
                        fvalue.put(value,"");
                        lanKey.add(value.trim());
                    });
                } else {
                    // Column 1 lands at index 0, so lanValue.get(j) belongs to fileName.get(j)
                    // when the columns follow row 1's order.
                    lanValue.add(value);
                }
            }

            for (int j = 0; j < fileName.size(); j++) {
                String fName = fileName.get(j);
                Map<String, String> stringStringMap = fileMap.get(fName);
                // replace only updates an existing key: with files en.json and zh.json and a row
                // ok, OK, 好, en.json gets ok mapped to OK and zh.json gets ok mapped to 好.
                stringStringMap.replace(lanKey.get(j), lanValue.get(j));
            }
        }

        for (Map.Entry<String, Map<String, String>> stringMapEntry : fileMap.entrySet()) {
            String key = stringMapEntry.getKey();

            File folder = new File(outPath);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            File file = new File(folder, key);
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Map<String, String> value = stringMapEntry.getValue();
            // Drops the entry produced by rows whose key cell was empty.
            value.remove("");
            String s = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(value);

            try {
                // Gson doubles each backslash, so a cell holding a backslash followed by n is
                // written back as the JSON escape for a newline, and three backslashes collapse
                // into one.
                writeFile(file, s.replace("\\\\\\","\\").replace("\\\\n","\\n"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * PrintWriter wraps fw, and a trailing line break is added after the JSON.
     */
    private void writeFile(File file,String sets) throws IOException {
        FileWriter fw = new FileWriter(file);
        PrintWriter out = new PrintWriter(fw);
        out.write(sets);
        out.println();
        fw.close();
        out.close();
    }
}
