/*
 * Shows a screen with a fixed title and a back button that finishes it, and places a TxwFragment
 * into the fl_container area.
 */
package com.belnedex.mobile.module_new.audio_books

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.gbs.sz.zdh.R
import com.belnedex.mobile.base.BaseActivityNew
import com.belnedex.mobile.fragment.show.TxwFragment

import org.xutils.view.annotation.ContentView

@ContentView(com.belnedex.mobile.R.layout.activity_audio_books)
class AudioBooksActivity : BaseActivityNew() {
    private val tvTitle: TextView by lazy {
        findViewById(R.id.tv_title) as TextView
    }

    private val ivBack: ImageView by lazy {
        findViewById(R.id.iv_back) as ImageView
    }

    override fun init(savedInstanceState: Bundle?) {
        tvTitle.text = "听吧"
        ivBack.setOnClickListener {
            finish()
        }
        // This replaces whatever fragment fl_container holds, once per init call.
        // commitAllowingStateLoss lets the commit go ahead even after the state has been saved,
        // but the change may then be lost on restore.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, TxwFragment())
                .commitAllowingStateLoss()
    }
}
