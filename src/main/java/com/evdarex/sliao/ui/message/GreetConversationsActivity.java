/*
 * Shows the greet conversation list: it styles the action bar with a white title, then passes the
 * RecyclerView to a type-1 ConversationListController with no refresh layout, preparer or filter.
 */
package com.evdarex.sliao.ui.message;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.lsx.siyu.R;
import com.evdarex.sliao.ui.widget.CustomActionBar;
import com.evdarex.uikit.activity.BaseActivity;

public class GreetConversationsActivity extends BaseActivity {

  @Override
  public int getStatusBarViewId() {
    return R.id.vw_status;
  }

  @Override
  public int getLayoutId() {
    return R.layout.app_activity_greet_converstaions;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    CustomActionBar actionBar = findViewById(R.id.actionbar);
    RecyclerView rvConversationList = findViewById(R.id.rv_conversation);
    actionBar.setStyle(getString(R.string.app_greet_conversations));
    actionBar.setStyleColor(getResources().getColor(R.color.app_color_white));
    // The controller is not stored; the lifecycle observer it adds to this activity keeps it
    // reachable.
    new ConversationListController(GreetConversationsActivity.this,
        GreetConversationsActivity.this, null, rvConversationList, 1,
        null, null);
  }

}
