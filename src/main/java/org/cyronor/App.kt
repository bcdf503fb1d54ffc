/*
 * Asks on the console for a spreadsheet path and a sheet number, checks that the path names an
 * existing regular file, then has EasyExcel read that sheet into a PointDataListener that writes
 * its output files into the spreadsheet's directory.
 */
package org.cyronor

import com.alibaba.excel.EasyExcel
import java.io.File
import java.util.Scanner

object App {
    @JvmStatic
    fun main(args: Array<String>) {
        val scanner = Scanner(System.`in`)
        println("请输入文档地址：")
        val fileName: String = scanner.nextLine()
        if (fileName.isEmpty()) {
            println("未输入文件地址！！")
            return
        }
        val file = File(fileName)
        if (!file.exists() || !file.isFile) {
            println("文件地址格式错误或文件不存在，请检查后在试！")
            return
        }
        println("请输入需要转换的sheet页（sheet的数字序号，默认第2个sheet）：")
        // The typed number counts from one, so "3" selects index 2. A blank, non-numeric, zero or
        // negative entry falls back to index 1, the second sheet.
        val sheetNo: Int = try {
            val no: Int = scanner.nextLine().toInt() - 1
            if (no < 0) 1 else no
        } catch (e: Exception) {
            1
        }
        val split = fileName.lastIndexOf(File.separator)
        // A bare file name has no directory part, so the output goes to the current directory
        val outFilePath = if (split < 0) "." else fileName.substring(0, split)
        EasyExcel.read(fileName, PointDataListener(outFilePath)).autoTrim(false).sheet(sheetNo).doRead()
    }
}
