/*
 * Merges the top-level entries of two JSON objects read from file paths typed at the console,
 * keeping the first value seen for each key in the shared hashMap1. main reads the original file
 * and then the comparison file, and each read parses the file and merges it through json2xml. Only
 * once _filePath2 is set does json2xml write the merged map back out as JSON, so only the second
 * read in main produces a file.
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Scanner;

public class JsonFileCompare {
    public static String _filePath1="";
    public static String _filePath2="";

    /**
     * Accumulates entries across every read and keeps first-insertion order, which fixes the key
     * order of the written output.
     */
    public static LinkedHashMap<String, String> hashMap1=new LinkedHashMap<>();
    public static void main(String[] args){
        Scanner scanner=new Scanner(System.in);
        //获取到原文件
        System.out.println("请输入原文件：");
        _filePath1=scanner.nextLine();
        File file=new File(_filePath1);
        readFile(file);

        System.out.println("请输入对比文件：");
        _filePath2=scanner.nextLine();
        File file2=new File(_filePath2);
        readFile(file2);
    }
    public static void json2xml(String json){
        Gson gson=new Gson();
        LinkedHashMap<String, String> hashMap=gson.fromJson(json, LinkedHashMap.class);

        Iterator<String> iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            String value  = hashMap.get(key);
            // A key already present keeps its earlier value, so for duplicate keys the original
            // file wins and the comparison file only adds new keys.
            if (!hashMap1.containsKey(key)){

                hashMap1.put(key,value);
            }
        }
        // During main's first read _filePath2 is still empty, so nothing is written until the
        // comparison file has been merged.
        if (!_filePath2.isEmpty()){
            writeFile(gson.toJson(hashMap1));
        }
    }
    /**
     * Records the path as _filePath1 only, so calling this alone never enables writing.
     */
    public static void readFile(String filePath){
        _filePath1=filePath;
        File file=new File(filePath);
        readFile(file);

    }
    public static void readFile(File file){
        try {
            InputStream in = new FileInputStream(file);
            InputStreamReader reader = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(reader);
            StringBuffer sb = new StringBuffer();

            // Lines are joined with no separator, which suits JSON because newlines can only be
            // whitespace between tokens.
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
            json2xml(sb.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public static void writeFile(String string){
        // Every occurrence of "json" is replaced, directory names included: a/json/en.json becomes
        // a/xml/en.xml, and its content is the Gson JSON text.
        String newFilePath=_filePath2.replace("json","xml");
        File writename = new File(newFilePath);
        try {
            // FileWriter below replaces any existing content, so each run overwrites the previous
            // output.
            if (!writename.exists()){
                writename.createNewFile();
            }
            BufferedWriter out = new BufferedWriter(new FileWriter(writename));
            out.write(string);
            out.flush(); // 把缓存区内容压入文件
            out.close(); // 最后记得关闭文件
            System.out.println("文件写入创建成功");
            System.out.println("文件名称："+newFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("文件写入创建失败");
        }
    }
}
