// Stand-in for Rong IM's FileManagerActivity (io.rong.imkit.activity): the IM kit is not available here; browses the
// shared storage and returns the picked file as a HashSet<FileInfo> in the "sendSelectedFiles" extra.
package io.rong.imkit.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import io.rong.imkit.model.FileInfo
import java.io.File

open class FileManagerActivity : Activity() {
    private val root = Environment.getExternalStorageDirectory()
    private var dir = root
    private var files = listOf<File>()
    private lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        setContentView(list)
        list.setOnItemClickListener { _, _, position, _ ->
            val file = files[position]
            if (file.isDirectory) {
                show(file)
            } else {
                // A single tap returns just that one file at once, whereas the kit's own file
                // picker lets several files be checked before sending.
                setResult(RESULT_OK, Intent().putExtra("sendSelectedFiles", hashSetOf(FileInfo(file.path, file.name, file.extension))))
                finish()
            }
        }
        show(root)
    }

    override fun onBackPressed() {
        if (dir == root) super.onBackPressed() else show(dir.parentFile ?: root)
    }

    private fun show(dir: File) {
        this.dir = dir
        files = dir.listFiles()?.sortedBy { it.name }.orEmpty()
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, files.map { if (it.isDirectory) "${it.name}/" else it.name })
    }
}
