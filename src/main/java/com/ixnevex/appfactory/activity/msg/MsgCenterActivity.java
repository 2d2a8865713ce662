/*
 * Shows the message centre screen by placing a home fragment in the layout's container. Before the
 * commit it gives the fragment two catalog entries in its arguments: system notices typed "source"
 * and user messages typed "person". They travel as a parcelable list under the "catalogs" key, so
 * the fragment can read them once attached.
 */
package com.ixnevex.appfactory.activity.msg;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.fragment.msg.MsgHomeFragment;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.news.CatalogItem;

import java.util.ArrayList;

public class MsgCenterActivity extends BaseBackActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.msgcenter);
    MsgHomeFragment msgHomeFragment = new MsgHomeFragment();
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.msgFragmentContainer, msgHomeFragment);

    Bundle bundle = new Bundle();

    ArrayList<CatalogItem> catalogs = new ArrayList<CatalogItem>();
    CatalogItem systemMsg = new CatalogItem();
    systemMsg.setCatname(getString(R.string.sysnotice));
    systemMsg.setCatalog_type("source");
    catalogs.add(systemMsg);

    CatalogItem userMsg = new CatalogItem();
    userMsg.setCatname(getString(R.string.usermsg));
    userMsg.setCatalog_type("person");
    catalogs.add(userMsg);

    // Arguments are attached before commit so they are already present when the fragment is
    // created by the transaction.
    bundle.putParcelableArrayList("catalogs", catalogs);
    msgHomeFragment.setArguments(bundle);
    transaction.show(msgHomeFragment);
    transaction.commit();
  }

  @Override
  public int getLayoutResID() {
    // The layout must contain msgFragmentContainer, or the replace above has no target.
    return R.layout.activity_msg_center;
  }

}
