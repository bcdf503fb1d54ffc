/*
 * Gathers each row of a sheet as a map from column index to text, and once reading ends turns
 * those rows into two files in the directory given at construction. The key row names the fields,
 * the type row marks columns holding "num" values, and each later row becomes one record in a
 * pretty-printed JSON array. The JSON file is named after the last value of the key row. A Kotlin
 * object then receives one string constant per record, built from that record's "pointKey".
 */
package org.cyronor

import com.alibaba.excel.context.AnalysisContext
import com.alibaba.excel.event.AnalysisEventListener
import com.alibaba.excel.util.CollectionUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter

class PointDataListener(private val outPath: String) : AnalysisEventListener<Map<Int, Any>>() {

    /**
     * Rows are kept in read order, so the fixed indices used in saveData count from the first row
     * EasyExcel delivers.
     */
    private var list: MutableList<HashMap<Int?, String?>> = ArrayList()

    private var version: String = ""

    var pointList: MutableList<LinkedHashMap<String, Any>> = ArrayList()

    /**
     * Reading goes on only while the current row has at least one cell, so the first fully empty
     * row ends the sheet.
     */
    override fun hasNext(context: AnalysisContext): Boolean {
        val cellMap: Map<Int, Any> = context.readRowHolder().getCellMap()
        return !CollectionUtils.isEmpty(cellMap)
    }

    override fun invoke(data: Map<Int, Any>?, context: AnalysisContext?) {
        // Null cells become empty strings in place, so blank key cells fail the isNotEmpty filter
        // instead of turning into the text "null".
        val hashMap: HashMap<Int?, String?> = data as HashMap<Int?, String?>
        for (entry in hashMap) {
            if (entry.value == null && entry.key != null) {
                hashMap[entry.key] = ""
            }
        }
        list.add(hashMap)
    }

    override fun doAfterAllAnalysed(context: AnalysisContext) {
        saveData()
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    private fun saveData() {
        // Row 2 holds the field keys, row 3 the value types, data starts at row 4
        val keyMap = list[2]
        val valueTypeMap = list[3]
        println(keyMap.toString())
        // The version is the value that the key row's map yields last during iteration.
        version = keyMap.values.last().toString()
        val size = list.size
        for (i in 4 until size) {
            val rowMap = list[i]
            val pointMap = LinkedHashMap<String, Any>()
            for (point in rowMap) {
                val keyStr = keyMap[point.key].toString()
                // Columns with an empty key, or a key containing "last_version_", are left out of
                // every record.
                if (keyStr.isNotEmpty() && !keyStr.contains("last_version_")) {
                    // In a "num" column an empty cell becomes -1 and "12" becomes 12. A value like
                    // "1.5" makes toInt throw, which stops saveData.
                    pointMap[keyStr] = if (valueTypeMap[point.key] == "num") {
                        if (point.value == null || point.value!!.isEmpty()) {
                            -1
                        } else {
                            point.value!!.toInt()
                        }
                    } else {
                        point.value.toString()
                    }
                }
            }
            pointList.add(pointMap)
        }

        val folder = File(outPath)
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val file = File(folder, "point_$version.json")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val gson: Gson = GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create()
        // These replacements work on Gson's escaped text. A run of three backslashes shrinks to
        // one, and a cell holding a literal backslash followed by n comes out as a JSON newline
        // escape.
        val json = gson.toJson(pointList).replace(oldValue = "\\\\\\", newValue = "\\")
            .replace(oldValue = "\\\\n", newValue = "\\n")
        try {
            writeFile(file, json)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val ktFile = File(folder, "PointEvent.kt")
        if (!ktFile.exists()) {
            try {
                ktFile.createNewFile()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val sb = StringBuilder("package com.example.app.screen.combusiness.burying_point")
        sb.append("\n")
        sb.append("\n")
        sb.append("object PointEvent {").append("\n").append("\n")
        for (point in pointList) {
            // The constant's name is the pointKey in upper case and its value is the pointKey as
            // written, so "home_click" gives HOME_CLICK = "home_click".
            sb.append("\t").append("const val ").append("${point["pointKey"]?.toString()?.uppercase()} = ")
                .append("\"" + point["pointKey"] + "\"")
            sb.append("\n")
        }
        sb.append("\n")
        sb.append("}")

        try {
            writeFile(ktFile, sb.toString())
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    @Throws(IOException::class)
    private fun writeFile(file: File, sets: String) {
        val fw = FileWriter(file)
        val out = PrintWriter(fw)
        out.write(sets)
        out.println()
        fw.close()
        out.close()
    }
}
