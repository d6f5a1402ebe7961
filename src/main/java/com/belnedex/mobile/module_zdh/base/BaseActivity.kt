/*
 * Base screen for this module. It wraps a subclass's layout between a title bar and a loading,
 * error and empty overlay, and gives the subclass a coroutine scope on the main thread. onCreate
 * finds the title bar views, inflates getContentRes() into the content frame and builds one
 * PageHelper over that frame. It then calls initData() and init() in that order, so both can use
 * the views and the helper. The loading, toast, start and overlay methods all forward to that
 * helper, and the scope is cancelled when the screen is destroyed.
 */
package com.belnedex.mobile.module_zdh.base

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.belnedex.mobile.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 职代会页面基类：标题栏（返回、关闭、标题、右侧文字）+ getContentRes() 的内容 + 加载/错误/空页面。
 * onCreate 中依次 setContentView → initData() → init()。
 * 协程在主线程运行（launch），耗时工作用 withContext(io)，页面销毁时取消。
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    @JvmField
    val mContext: Context = this

    protected val io = Dispatchers.IO

    /**
     * 标题栏关闭按钮，默认隐藏。
     */
    protected var ivClose: ImageView? = null
    private var titleBar: View? = null
    private var titleView: TextView? = null
    private var rightView: TextView? = null
    /**
     * Assigned in onCreate. Calling start, showToast or any loading or overlay method before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var helper: PageHelper

    abstract fun getContentRes(): Int

    abstract fun initData()

    abstract fun init()

    open fun isShowBack(): Boolean = true

    /**
     * 点击错误页面时调用。
     */
    open fun errorClickCallback() {}

    /**
     * 点击空页面时调用。
     */
    open fun emptyClickCallback() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zdh_activity_base)
        titleBar = findViewById(R.id.zdh_base_title_bar)
        titleView = findViewById(R.id.zdh_base_title)
        rightView = findViewById(R.id.zdh_base_right)
        ivClose = findViewById(R.id.zdh_base_close)
        val back = findViewById<View>(R.id.zdh_base_back)
        back.visibility = if (isShowBack()) View.VISIBLE else View.GONE
        back.setOnClickListener { finish() }
        val content = findViewById<FrameLayout>(R.id.zdh_base_content)
        // The content goes in before PageHelper is built, so the overlay it appends is the frame's
        // last child and draws on top of the content.
        layoutInflater.inflate(getContentRes(), content, true)
        helper = PageHelper(this, content, { errorClickCallback() }, { emptyClickCallback() })
        initData()
        init()
    }

    override fun onDestroy() {
        // Cancels the MainScope first, so coroutines launched from this screen are cancelled
        // before the activity's own teardown.
        cancel()
        super.onDestroy()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // titleView is null until onCreate has found it, so a title set earlier only reaches the
        // window title.
        titleView?.text = title
    }

    fun setTitleVisible(visible: Boolean) {
        titleBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getTvRight(): TextView? = rightView

    fun getMContext(): Context = mContext

    fun getContent(editText: EditText): String = editText.text.toString().trim()

    fun start(cls: Class<*>) = helper.start(cls)

    fun showToast(msg: String) = helper.showToast(msg)

    fun showLoading() = helper.showLoading()

    fun hideLoading() = helper.hideLoading()

    /**
     * Unlike showLoading, which shows a dialog over the window, this covers only the content frame
     * with the overlay's loading child.
     */
    fun showCustomLoading() = helper.showState(R.id.zdh_state_loading)

    fun hideCustomLoading() = helper.hideState()

    fun showCustomError() = helper.showState(R.id.zdh_state_error)

    fun showCustomEmpty() = helper.showState(R.id.zdh_state_empty)
}
