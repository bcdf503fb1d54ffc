/*
 * Converts translation JSON files into Android-style strings.xml resources and iOS-style "key" =
 * "value"; lines, keeping only keys that also appear in a reference JSON file. main loads the
 * reference into hashMap1 first, then reads one file or every *.json file in a folder. Each
 * readFile stores the file's absolute path in _filePath, and writeFile derives every output
 * location from that path, so a read must precede its conversions. json2Json writes a key-filtered
 * copy as JSON through the same path logic.
 */
package org.cyronor;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Scanner;

/**
 * json文件转换为xml文件s
 */
public class JsonToXml {
    /**
     * 文件地址
     */
    public static String _filePath="";
    /**
     * 对比原文件数据
     */
    public static LinkedHashMap<String, String> hashMap1=new LinkedHashMap<>();
    public static void main(String[] args){
        Scanner scanner=new Scanner(System.in);
        System.out.println("请输入对比原文件地址：");
        String comparePath=scanner.nextLine();
        File compareFile=new File(comparePath);
        // 设置文件对比
        readCompareFile(compareFile);

        // The reference keys are loaded by this point, and every conversion below filters against
        // them.
        System.out.println("请输入json文件/文件夹地址：");
        String filePath=scanner.nextLine();
        File file=new File(filePath);
        if (file.isDirectory()){
            // listFiles has no defined order, so the files are processed in whatever order the
            // file system returns them.
            File[] files= file.listFiles();
            for (File value : files) {
                // Only files named *.json are read, whatever the folder is called.
                if (value.getName().endsWith(".json")){
                    try {
                        // Pauses 800 ms before each file, so a folder of ten JSON files takes at
                        // least eight seconds.
                        Thread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    readFile(value);
                }
            }
        }else{
            readFile(file);
        }

    }
    public static void json2xml(String json){
        Gson gson=new Gson();
        LinkedHashMap<String, String> hashMap=gson.fromJson(json, LinkedHashMap.class);

        StringBuffer sb=new StringBuffer();
        sb.append("<resources>");
        sb.append("\n");
        ArrayList<String> keyArr=new ArrayList<>();
        for (String key : hashMap.keySet()) {
            String value = hashMap.get(key);
            // A key is written only if the reference has it and its value here is non-null and
            // non-empty, in this file's key order rather than the reference's.
            if (!keyArr.contains(key) && hashMap1.containsKey(key) && value != null && !value.isEmpty()) {
                keyArr.add(key);
                // Each ' becomes \', so don't is written as don\'t, and the key goes unchanged
                // into the name attribute.
                sb.append("<string name=\"")
                        .append(key)
                        .append("\">")
                        //转码
                        .append(value.replace("'", "\\'"))
                        .append("</string>");
                sb.append("\n");
            }
        }
        sb.append("</resources>");
        keyArr.clear();
        writeFile(sb, 0);
    }
    public static void json2Strings(String json){
        Gson gson=new Gson();
        LinkedHashMap<String, String> hashMap=gson.fromJson(json, LinkedHashMap.class);

        StringBuffer sb=new StringBuffer();
        sb.append("\n");
        ArrayList<String> keyArr=new ArrayList<>();
        for (String key : hashMap.keySet()) {
            String value  = hashMap.get(key);
            if (!keyArr.contains(key) && hashMap1.containsKey(key)){
                keyArr.add(key);
                // An empty or missing value falls back to the reference file's value, so unlike
                // json2xml every reference key present here yields a line.
                if (value == null || value.isEmpty()) {
                    value = hashMap1.get(key);
                }
                // Produces lines such as "ok" = "OK"; with no escaping of quotes in key or value.
                sb.append("\"")
                        .append(key)
                        .append("\" = \"")
                        .append(value)
                        .append("\";");
                sb.append("\n");
            }
        }
        keyArr.clear();
        writeFile(sb, 1);
    }
    public static void json2Json(String json){
        Gson gson=new Gson();
        LinkedHashMap<String, String> hashMap=gson.fromJson(json, LinkedHashMap.class);

        LinkedHashMap<String, String> filteredMap=new LinkedHashMap<>();
        ArrayList<String> keyArr=new ArrayList<>();
        for (String key : hashMap.keySet()) {
            // Keeps the converted file's value as is, even when it is empty.
            if (!keyArr.contains(key) && hashMap1.containsKey(key)) {
                keyArr.add(key);
                filteredMap.put(key, hashMap.get(key));
            }
        }
        keyArr.clear();
        // Type 3 writes beside the source, for example /res/en.json becomes /res/enafter.json.
        writeFile(gson.toJson(filteredMap), 3);
    }
    public static void readFile(String filePath){
        _filePath=filePath;
        File file=new File(filePath);
        readFile(file);
    }
    public static void readFile(File file){
        // Stores the absolute path, overriding whatever readFile(String) set, because writeFile
        // splits and rewrites this path.
        _filePath=file.getAbsolutePath();
        try {
            InputStream in = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(reader);
            StringBuffer sb = new StringBuffer();

            String line = br.readLine();
            sb.append(line);
            // 循环，直到读到最后
            while (line != null) {

                // 继续读下一行
                line = br.readLine();
                if (line!=null){
                    sb.append(line);
                }
            }
            in.close();
            reader.close();
            br.close();
            // Both outputs come from the same text, the XML first and then the strings file.
            json2xml(sb.toString());
            json2Strings(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void readCompareFile(File file){
        try {
            InputStream in = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(reader);
            StringBuilder sb = new StringBuilder();

            String line = br.readLine();
            sb.append(line);
            // 循环，直到读到最后
            while (line != null) {

                // 继续读下一行
                line = br.readLine();
                if (line!=null){
                    sb.append(line);
                }
            }
            in.close();
            reader.close();
            br.close();
            Gson gson=new Gson();
            // Replaces hashMap1 entirely; its values later serve as fallbacks in json2Strings.
            hashMap1=gson.fromJson(sb.toString(),LinkedHashMap.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    /**
     * 判断文件类型写入
     * @param string 写入内容
     * @param type 0 为转为xml文件 1 为ios格式文件 3 为json文件
     */
    public static void writeFile(String string,int type){
        //文件地址
        String newFilePath = _filePath.replace("json", "xml");
        // For /res/i18n_en.json the name is i18n_en.json, the code is en and the output folder is
        // /res/values-en, which holds strings.xml; the name is found by splitting on "/" only.
        if (type == 0) {
            //获取xml文件的文件名字
            String[] split = _filePath.split("/");
            String name = split[split.length - 1];
            //获取文件的文件描述名
            String code = name.replace("i18n_", "");
            code = code.replace(".json", "");
            newFilePath = _filePath.replace(name, "values-" + code);
        } else if (type == 3) {
            newFilePath=_filePath.replace(".json","after.json");
        } else {
            // Type 1 and any other type replace every "json" with "strings", so /res/en.json
            // becomes /res/en.strings.
            newFilePath=_filePath.replace("json","strings");
        }
        File writeName = new File(newFilePath);
        //strings.xml文件
        File xmlFile = new File(newFilePath + "/strings.xml");
        try {
            // When the target already exists nothing is created here; FileWriter then creates or
            // truncates the file it opens.
            if (!writeName.exists()){
                if (type == 0) {
                    writeName.mkdirs();
                    if (!xmlFile.exists()){
                        xmlFile.createNewFile();
                    }
                } else {
                    writeName.createNewFile();
                }
            }
            BufferedWriter out = new BufferedWriter(new FileWriter(type == 0 ? xmlFile : writeName));
            out.write(string); 
            out.flush(); // 把缓存区内容压入文件
            out.close(); // 最后记得关闭文件
            System.out.println("文件写入创建成功");
            // Prints the file actually written, which for type 0 is the strings.xml inside the new
            // folder.
            newFilePath = type == 0 ? xmlFile.getAbsolutePath() : newFilePath;
            System.out.println("文件名称："+newFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("文件写入创建失败");
        }
    }
    public static void writeFile(StringBuffer stringBuffer,int type){
        writeFile(stringBuffer.toString(), type);
    }
}
