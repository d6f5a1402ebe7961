/*
 * Shows the service hall screen as two four-column grids of tiles and sends each tapped tile to
 * its target screen. init fills both item lists and builds their adapters before attaching them to
 * the RecyclerViews. A tap passes its item to doOperate, which picks the target by the item's
 * numeric id. Most branches first pass a checkLevel gate, and some also require vipLevel 1,
 * otherwise offering the SfrzActivity prompt. The assistance tile adds a permission request and a
 * server status lookup before choosing between two screens.
 */
package com.belnedex.mobile.module_new.service_hall

import android.Manifest
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions
import com.belnedex.mobile.App
import com.belnedex.mobile.R
import com.belnedex.mobile.activity.JyxcActivity
import com.belnedex.mobile.activity.ListActivity
import com.belnedex.mobile.activity.bfhz.NewKnbfActivity
import com.belnedex.mobile.activity.bfhz.NewKnbfResultActivity
import com.belnedex.mobile.activity.index.CkyActivity
import com.belnedex.mobile.activity.index.XjlSubActivity
import com.belnedex.mobile.activity.my.SfrzActivity
import com.belnedex.mobile.base.BaseFragment
import com.belnedex.mobile.base.adapter.MultiItemTypeAdapter
import com.belnedex.mobile.callback.RequestCallBack
import com.belnedex.mobile.model.KnbfResultModel
import com.belnedex.mobile.module_new.main.MainColumnItem
import com.belnedex.mobile.module_zdh.sub_module.login.LoginActivity
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity
import com.belnedex.mobile.ui.BindCardNoticeDialog
import com.belnedex.mobile.utils.CommonUtils
import com.belnedex.mobile.utils.WebUtils
import java.io.Serializable
import org.json.JSONObject
import org.xutils.http.RequestParams

class ServiceHallFragment : BaseFragment() {

    /**
     * Looked up lazily on first access, which happens in initView, and cached after that.
     */
    private val firstColumnRv: RecyclerView by lazy { findViewById(R.id.service_column_1) as RecyclerView }
    private val secondColumnRv: RecyclerView by lazy { findViewById(R.id.service_column_2) as RecyclerView }
    /**
     * Backing lists for the two grids. The click listeners index these same lists by adapter
     * position, so their order must match the order shown.
     */
    private val firstColumnData = ArrayList<MainColumnItem>()
    private val secondColumnData = ArrayList<MainColumnItem>()
    private lateinit var firstAdapter: ServiceHallColumnAdapter
    private lateinit var secondAdapter: ServiceHallColumnAdapter

    /**
     * initData must run first: initView reads the lateinit firstAdapter and secondAdapter, which
     * would throw if initData had not set them yet.
     */
    override fun init() {
        initData()
        initView()
    }

    private fun initData() {
        // Ids 1 to 11 are unique across both lists and are what doOperate switches on. A new tile
        // needs a matching branch there, or tapping it does nothing.
        firstColumnData.run {
            add(MainColumnItem(1, "职代会", R.mipmap.service_hall_column1_icon1))
            add(MainColumnItem(2, "群英谱", R.mipmap.service_hall_column1_icon2))
            add(MainColumnItem(3, "创客园", R.mipmap.service_hall_column1_icon3))
            add(MainColumnItem(4, "巾帼汇", R.mipmap.service_hall_column1_icon4))
        }
        secondColumnData.run {
            add(MainColumnItem(5, "帮扶互助", R.mipmap.service_hall_column2_icon1))
            add(MainColumnItem(6, "集体合同", R.mipmap.service_hall_column2_icon2))
            add(MainColumnItem(7, "诉求表达", R.mipmap.service_hall_column2_icon3))
            add(MainColumnItem(8, "建言献策", R.mipmap.service_hall_column2_icon4))
            add(MainColumnItem(9, "厂务公开", R.mipmap.service_hall_column2_icon5))
            add(MainColumnItem(10, "政策资讯", R.mipmap.service_hall_column2_icon6))
            add(MainColumnItem(11, "工运研究", R.mipmap.service_hall_column2_icon7))
        }
        firstAdapter = ServiceHallColumnAdapter(mContext, firstColumnData)
        secondAdapter = ServiceHallColumnAdapter(mContext, secondColumnData)
        // Long presses return false, so they are not consumed; only a normal click reaches
        // doOperate.
        firstAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }

            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                doOperate(firstColumnData[position])
            }

        })
        secondAdapter.setOnItemClickListener(object : MultiItemTypeAdapter.OnItemClickListener {
            override fun onItemLongClick(view: View, holder: RecyclerView.ViewHolder, position: Int): Boolean {
                return false
            }

            override fun onItemClick(view: View, holder: RecyclerView.ViewHolder, position: Int) {
                doOperate(secondColumnData[position])
            }

        })
    }

    private fun initView() {
        this.firstColumnRv.run {
            // Four spans per row: the four first-column tiles fill one row, while the seven
            // second-column tiles wrap into a row of four and a row of three.
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = firstAdapter
        }
        this.secondColumnRv.run {
            layoutManager = GridLayoutManager(mContext, 4)
            adapter = secondAdapter
        }
    }

    /**
     * Routes a tapped tile by id. Where a branch calls checkLevel, nothing happens unless it
     * returns true; ids 2, 3, 4, 9 and 11 open their screens without that check.
     */
    private fun doOperate(column: MainColumnItem) {
        when (column.id) {
            1 -> {
                if (checkLevel("职代会")){
                    // With no zdhUserInfo stored on App, the user goes to LoginActivity; otherwise
                    // straight to MainActivity.
                    if (App.getInstance().zdhUserInfo == null){
                        mIntent = Intent(mContext,LoginActivity::class.java)
                        startActivity(mIntent)
                    }else{
                        mIntent = Intent(mContext,MainActivity::class.java)
                        startActivity(mIntent)
                    }
                }

            }
            2 -> CommonUtils.jumpQyp(mContext)
            3 -> {
                mIntent = Intent(mContext,CkyActivity::class.java)
                startActivity(mIntent)
            }
            4 -> CommonUtils.jumpJgh(mContext)
            5 -> if (checkLevel("帮扶救助")) skipKnBf()
            6 -> if (checkLevel("集体合同")) ListActivity.jump(mContext,"713" , "集体合同")
            7 -> if (checkLevel("权益维护")) {
                mIntent = Intent(mContext, AppealExpressionActivity::class.java)
            startActivity(mIntent)
            }
            8 -> if (checkLevel("建言献策")) {
                // Only vipLevel 1 opens JyxcActivity; any other level shows the doJumpRz prompt
                // instead.
                if (App.getInstance().userInfo.vipLevel==1){
                    mIntent = Intent(mContext, JyxcActivity::class.java)
                    startActivity(mIntent)
                }else{
                    doJumpRz()
                }
            }
            9 -> ListActivity.jump(mContext,"301","厂务公开")
            10 -> if (checkLevel("政策资讯")) {
                // titles and tids are parallel lists: the title at index i pairs with the id at
                // index i. Both must be filled in the same order and kept the same length, five
                // here.
                val titles = ArrayList<String>()
                val tids = ArrayList<String>()
                titles.add("权益保障类")
                titles.add("生产宣传类")
                titles.add("工会组织建设")
                titles.add("财务经审类")
                titles.add("女职工")
                tids.add("70401")
                tids.add("70402")
                tids.add("70404")
                tids.add("70405")
                tids.add("70406")
                XjlSubActivity.jump(mContext, column.columnName, titles, tids)
            }
            11 -> ListActivity.jump(mContext,"604" , "工运研究")
        }
    }
    /**
     * Asks for camera and storage permissions before the assistance flow. It goes on only when
     * every requested permission is granted (all is true): to checkStatus for vipLevel 1, or to
     * doJumpRz otherwise. A partial grant or a denial just shows a toast.
     */
    private fun skipKnBf(){
        XXPermissions.with(activity).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .request(object : OnPermission {
                override fun hasPermission(granted: MutableList<String>, all: Boolean) {
                    if (all) {
                        if (App.getInstance().userInfo.vipLevel==1){
                            checkStatus()
                        }else{
                            doJumpRz()
                        }
                    } else {
                        showToast("权限被拒绝", false)
                    }
                }

                override fun noPermission(denied: MutableList<String>, never: Boolean) {
                    showToast("权限被拒绝", false)
                }

            })
    }

    /**
     * 判断困难补助申请状态
     */
    private fun checkStatus() {
        // The loading indicator is dismissed on every callback path (success, error and fail), so
        // each override must keep its dismissLoading call.
        showLoading("帮扶状态查询中...")
        WebUtils.doPost(RequestParams(WebUtils.getRequestUrl("srv/getStraitenedAuidtList")), object : RequestCallBack() {
            override fun onSuccessBack(jsonObject: JSONObject) {
                dismissLoading()
                val dataObj = jsonObject.optJSONObject("data")
                // Status 4 opens NewKnbfActivity. Statuses 0, 1 and 2 open NewKnbfResultActivity
                // with the status and the parsed auidtList. Any other value shows a toast. optInt
                // yields 0 when auditStatus is absent, so such a response takes the result-screen
                // branch.
                val status = dataObj.optInt("auditStatus")
                when (status) {
                    4 -> {
                        mIntent = Intent(mContext, NewKnbfActivity::class.java)
                        mIntent.putExtra("title", "帮扶互助")
                        startActivity(mIntent)
                    }
                    0, 1, 2 -> {
                        mIntent = Intent(mContext, NewKnbfResultActivity::class.java)
                        mIntent.putExtra("status", status)
                        // The cast to Serializable lets putExtra carry the list in the Intent; it
                        // throws if getKnbfList returns a type that is not Serializable.
                        mIntent.putExtra("knbfList", KnbfResultModel.getKnbfList(dataObj.optJSONArray("auidtList")) as Serializable)
                        startActivity(mIntent)
                    }
                    else -> showToast("未知状态", false)
                }
            }

            override fun onError() {
                // super runs first so the base RequestCallBack handling still happens before the
                // loading indicator is hidden.
                super.onError()
                dismissLoading()
            }

            override fun onFailBack(jsonObject: JSONObject) {
                super.onFailBack(jsonObject)
                dismissLoading()
            }
        })
    }

    /**
     * Shows a BindCardNoticeDialog built with the MyDialog style and type 4. Its confirm action
     * opens SfrzActivity and then dismisses the dialog.
     */
    private fun doJumpRz() {
        val rzDialog = BindCardNoticeDialog(activity!!, R.style.MyDialog, 4)
        rzDialog.setOnConfirmListener {
            mIntent = Intent(activity, SfrzActivity::class.java)
            startActivity(mIntent)
            rzDialog.dismiss()
        }
        rzDialog.show()
    }

    /**
     * Supplies the layout that holds service_column_1 and service_column_2, which the lazy
     * RecyclerView fields look up.
     */
    override fun getContentViewId(): Int {
        return R.layout.layout_service_hall
    }

}
