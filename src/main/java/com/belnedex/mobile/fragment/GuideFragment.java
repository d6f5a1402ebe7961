/*
 * Renders one page of the first-run guide. The position argument picks an image, background color,
 * title, description and indicator dot from parallel arrays. The host must be a GuideActivity,
 * which supplies the page count. The last page's button calls the host's setFirst, opens the main
 * screen and closes the guide.
 */
package com.belnedex.mobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnedex.mobile.GuideActivity;
import com.belnedex.mobile.R;
import com.belnedex.mobile.module_new.main.NewMainActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GuideFragment extends Fragment {
    private GuideActivity guideActivity;

    @ViewInject(R.id.iv_guide)
    private ImageView iv_guide;

    @ViewInject(R.id.rl_root)
    private RelativeLayout rl_root;

    @ViewInject(R.id.tv_goto)
    private TextView tv_goto;

    @ViewInject(R.id.iv_point)
    private ImageView iv_point;

    @ViewInject(R.id.tv_guide_title)
    private TextView tv_guide_title;

    @ViewInject(R.id.tv_guide_desc)
    private TextView tv_guide_desc;

    /**
     * The five arrays are indexed together by position and each holds three entries, so position
     * must be 0 to 2.
     */
    private int[] res = new int[] {
            R.mipmap.guide_two,
            R.mipmap.guide_three,
            R.mipmap.guide_one
    };

    private int[] points = new int[] {
            R.mipmap.point_one,
            R.mipmap.point_two,
            R.mipmap.point_three
    };

    private int[] bgColors = new int[] {
            Color.parseColor("#07b9e6"),
            Color.parseColor("#ff968c"),
            Color.parseColor("#05cda3")
    };

    private String[] titles = new String[] {
            "惠直入心",
            "园融你我",
            "欢迎回家"
    };

    private String[] desc = new String[] {
            "了解工会资讯政策、维护职工权益、享受便捷服务",
            "展示集体和个人风采、丰富社区和个人生活、提升个人素质、线上交流讨论",
            "中铁惠园APP欢迎您"
    };

    private int position = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast fails unless the host is a GuideActivity. The reference is later used for the
        // page count and for setFirst.
        guideActivity = (GuideActivity)context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, null);

        // Injection must come before init, which writes to the injected views.
        x.view().inject(this, view);

        init();

        return view;
    }

    public static GuideFragment getInstance(int position) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    protected void init() {
        position = getArguments().getInt("position");

        iv_guide.setImageResource(res[position]);

        rl_root.setBackgroundColor(bgColors[position]);

        tv_guide_title.setText(titles[position]);

        tv_guide_desc.setText(desc[position]);

        // Only the last page, as counted by the host, shows the button that leaves the guide.
        if(position == guideActivity.getFragmentSize() - 1) {
            tv_goto.setVisibility(View.VISIBLE);
        } else {
            tv_goto.setVisibility(View.GONE);
        }

        iv_point.setImageResource(points[position]);
    }

    @Event({R.id.tv_goto})
    private void click(View view) {
        switch (view.getId()) {
            case R.id.tv_goto:
                // setFirst runs before the main screen starts. Finishing the host keeps the guide
                // out of the back stack.
                guideActivity.setFirst();

                startActivity(new Intent(getActivity(), NewMainActivity.class));

                getActivity().finish();
                break;
            default:
                break;
        }
    }
}
