/*
 * Home screen that browses the category tree, starting from a root CategoryListFragment. A
 * selected node with no resource pushes a child list, and one with a resource opens
 * ReadMathActivity. categoryStack holds one name per pushed level, mirroring the fragment back
 * stack, and onBackPressed pops both together so the action-bar title follows the depth. onCreate
 * also configures the third-party SDK agents, and the overflow dialog hands its choices to
 * MainMenuListener.
 */
package com.fenrinor.android.poetry.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fbb.kstjk.FM;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.fenrinor.android.lib.dialog.DialogHelper;
import com.fenrinor.android.lib.dialog.DialogItemListener;
import com.fenrinor.android.lib.util.ToastUtil;
import com.fenrinor.android.poetry.R;
import com.fenrinor.android.poetry.model.PoetryEntry;
import com.fenrinor.libtie_gg.emfmt.EmfmtAgent;
import com.fenrinor.libtie_gg.emts.EmtsAgent;
import com.fenrinor.zq.hh.cc.NetAgent;
import com.fenrinor.zq.hh.sc.Manager;
import com.fenrinor.zq.hh.tt.ToolKit;
import com.fenrinor.zq.jy.tt.SManager;
import com.fenrinor.zq.kk.strings.PAManager;

import java.util.Stack;

public class MainActivity extends SherlockFragmentActivity
        implements ClickNodeListener {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
    ActionBar actionBar;

    FragmentManager fragmentManager;
    FeedbackAgent feedbackAgent;
    /**
     * Labels for the overflow list dialog; their order must match the case numbers in
     * MainMenuListener.onItemSelected.
     */
    String menuItems[] = {
        "\u67e5\u770b\u6536\u85cf", "\u610f\u89c1\u53cd\u9988", "\u68c0\u67e5\u66f4\u65b0", "\u5173\u4e8e\u6211\u4eec"
    };
    DialogItemListener menuListener;
    /**
     * Names of the categories opened so far, with the current one on top; empty means the root
     * list is showing.
     */
    Stack categoryStack = new Stack();
    boolean updateRequested;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * at the root always shows it.
     */
    private long lastBackPressTime = 0L;

    /**
     * Built in the constructor so it exists before the menu can be opened; it reads this
     * activity's fields when an item is chosen.
     */
    public MainActivity() {
        menuListener = new MainMenuListener(this);
    }


    /**
     * 当用户点击了一些内容后回调这个方法。
     */
    @Override
    public void onNodeSelected(PoetryEntry node, int position) {
        // 当有子分类时打开二级菜单
        actionBar.setDisplayUseLogoEnabled(false);
        // An empty or null resource marks a category: its name is pushed and a child list replaces
        // the current one on the back stack. For example, opening two nested categories leaves two
        // names on the stack and two transactions on the back stack.
        if (TextUtils.isEmpty(node.getResource())) {
            categoryStack.push(node.getName());
            actionBar.setTitle(node.getName());
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(android.R.id.content,
                    CategoryListFragment.newInstance(node, false));
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            // The reader is titled with the current top category name and opens at this position.
            ReadMathActivity.startForCategory(this, node, (String) categoryStack.peek(), position);
        }
    }

    @Override
    public void onBackPressed() {
        // While a category is open, this pop matches the fragment transaction that
        // super.onBackPressed pops. When the last name goes, the title is cleared and the logo
        // shown again.
        if (!categoryStack.isEmpty()) {
            categoryStack.pop();
            if (!categoryStack.isEmpty()) {
                actionBar.setTitle((CharSequence) categoryStack.peek());
            } else {
                actionBar.setDisplayUseLogoEnabled(true);
                actionBar.setTitle("");
            }
            super.onBackPressed();
        } else {
            // At the root the first press only shows a toast, and a second press within 2000 ms
            // lets the activity finish. Presses at t and t+1500 ms exit, while t and t+2500 ms
            // show the toast again.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                ToastUtil.show(this, "\u518d\u6309\u4e00\u6b21\u9000\u51fa\u5e94\u7528\u7a0b\u5e8f");
                lastBackPressTime = System.currentTimeMillis();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each agent is given its identifier here, every time this activity is created.
        EmfmtAgent.init(this, "YOUR_AD_APP_ID");
        EmtsAgent.init(this, "YOUR_AD_APP_ID");

        FM.getInstance(this).setFK(this, "YOUR_FM_KEY");
        FM.getInstance(this).setFC(this, "j-app360");

        ToolKit.getInstance(this).setId(this, "YOUR_SDK_ID");
        NetAgent.getInstance().setId(this, "YOUR_SDK_ID");
        Manager.getInstance(this).setId("YOUR_SDK_ID");
        SManager.getInstance().setLKey(this, "YOUR_SDK_ID");

        PAManager.getInstance(this).setCooId(this, "YOUR_COOPERATION_ID");


        // 设置显示图标和标题
        actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle("");
        fragmentManager = getSupportFragmentManager();
        // 充填二级菜单
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The root list is added, not replaced, and is not put on the back stack, so back at the
        // root reaches the exit logic. Its entry has id -1 and parent id 1, and it gets true where
        // child lists get false.
        transaction.add(android.R.id.content,
                CategoryListFragment.newInstance(new PoetryEntry(-1, 1, "\u5929\u5929\u6570\u5b66"), true));
        transaction.commit();
        // Update checks may run on any network type, and auto popup is turned off so results are
        // handled by MainUpdateListener.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));
        feedbackAgent = new FeedbackAgent(this);
        feedbackAgent.sync();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each agent is asked for its messages with this activity as the context, after the
        // superclass teardown.
        FM.getInstance(this).getMessage(this, true);
        ToolKit.getInstance(this).getMessage(this, true);
        SManager.getInstance().requestMessage(this);
        PAManager.getInstance(this).receiveMessage(this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, including ids not listed here.
        switch (item.getItemId()) {
            case R.id.menu_search:
                SearchActivity.start(this);
                break;

            case R.id.menu_more:
                DialogHelper.showListDialog(this, menuItems, menuListener);
                break;

            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are kept paired across onPause and onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
