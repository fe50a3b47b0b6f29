/*
 * Shows the user's friend list, one row per friend with nickname and head image loaded through
 * Volley, and handles deleting a friend and toggling a friend's screen flag. A delete click stores
 * the friend's user key and row position in one shared CustomDialog. Confirming the dialog calls
 * doSomething, which runs DeleteFriendAsyncTask, and deleteResult then removes the row at the
 * position the dialog still holds. ScreenOnClick starts a MessageFilterAsyncTask whose callback,
 * updateResult, flips the screen flag of the row it was given. The list passed to the constructor
 * is held by reference and changed in place.
 */
package com.norsalia.jj.client.activity.mainpage.bbs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.norsalia.jj.client.activity.mainpage.BitmapCache;
import com.norsalia.jj.client.activity.mainpage.bbs.model.BBSMyFriendsModel;
import com.norsalia.jj.client.activity.mainpage.bbs.net.DeleteFriendAsyncTask;
import com.norsalia.jj.client.activity.mainpage.bbs.net.MessageFilterAsyncTask;
import com.norsalia.jj.client.common.CommonApplication;
import com.norsalia.jj.client.common.view.CustomDialog;
import com.norsalia.jj.client.main.R;
import com.norsalia.jy.base.common.view.CircleImageView;

import java.util.ArrayList;

/**
 * The adapter is its own listener for both async tasks and for the dialog's confirm action, so
 * every callback updates myFriendsModels directly and then notifies the ListView.
 */
public class BBSMyFriendsListAdapter extends BaseAdapter implements MessageFilterAsyncTask.UpdateFriendListener,
        DeleteFriendAsyncTask.DeleteFriendListener, CustomDialog.ToDoListener {
    private Context context;
    private ArrayList<BBSMyFriendsModel> myFriendsModels;
    private LayoutInflater mInflater;
    private ImageLoader imLoader;
    private BitmapCache bitmapCache;
    /**
     * Holds only the most recent screen task; each ScreenOnClick click replaces it with a new one.
     */
    private MessageFilterAsyncTask messageFilterAsyncTask = null;
    /**
     * Created once per adapter and reused for every delete, it carries the pending user key and
     * row position from the click to the confirm callback and on to deleteResult.
     */
    private CustomDialog customDialog;

    public BBSMyFriendsListAdapter(Context context,
                                   ArrayList<BBSMyFriendsModel> myFriendsModels) {
        this.context = context;
        this.myFriendsModels = myFriendsModels;
        mInflater = LayoutInflater.from(context);
        customDialog = new CustomDialog(context, R.style.myDialogTheme);
        customDialog.setToDoListener(this);
        customDialog.setContentText("是否删除该好友?");
        // The Volley ImageLoader pairs the shared BitmapCache with the application-wide request
        // queue and is used by every row's head image.
        bitmapCache = BitmapCache.getInstance(context);
        imLoader = new ImageLoader(CommonApplication.mQueue, bitmapCache);
    }

    /**
     * Appends rather than replaces: 10 rows plus a page of 10 gives 20. Both the argument and the
     * held list must be non-null.
     */
    public void refreshFriendsList(ArrayList<BBSMyFriendsModel> friendsModels) {
        for (BBSMyFriendsModel friendsModel : friendsModels) {
            myFriendsModels.add(friendsModel);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return myFriendsModels != null ? myFriendsModels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list yields null; for a non-empty list the position goes to
        // ArrayList.get unchecked.
        return myFriendsModels != null && myFriendsModels.size() > 0 ? myFriendsModels
                .get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyFriendsViewHolder myFriendsViewHolder;
        // Views are inflated and looked up only when the ListView offers no recycled row;
        // otherwise the holder stored as the row's tag is reused.
        if (convertView == null) {
            myFriendsViewHolder = new MyFriendsViewHolder();
            convertView = mInflater.inflate(
                    R.layout.bbs_my_friends_item, null);
            myFriendsViewHolder.friendsName = (TextView)
                    convertView.findViewById(R.id.friend_name);
            myFriendsViewHolder.friendsImg = (CircleImageView) convertView
                    .findViewById(R.id.friend_head);
            myFriendsViewHolder.friendDelImg = (ImageView) convertView
                    .findViewById(R.id.del_friend_img);
            convertView.setTag(myFriendsViewHolder);
        } else {
            myFriendsViewHolder = (MyFriendsViewHolder) convertView.getTag();
        }
        BBSMyFriendsModel myFriendsModel = myFriendsModels.get(position);
        String friendName = myFriendsModel.getNickname();
        String headImgUrl = myFriendsModel.getHeadportrait();
        myFriendsViewHolder.friendsName.setText(friendName);
        // The default and error resources are set on each bind, before the new URL is assigned to
        // the recycled image view.
        myFriendsViewHolder.friendsImg.setDefaultImageResId(R.drawable.user_icon_default);
        myFriendsViewHolder.friendsImg.setErrorImageResId(R.drawable.user_icon_default);
        myFriendsViewHolder.friendsImg.setImageUrl(headImgUrl, imLoader);
        // The delete icon carries the friend's user key as its tag, which DeleteUserOnClick reads
        // back. The listener is replaced on every bind because a recycled row can now stand for a
        // different position.
        myFriendsViewHolder.friendDelImg.setTag(myFriendsModel.getHeuserkey());
        myFriendsViewHolder.friendDelImg.setOnClickListener(new DeleteUserOnClick(position));
        return convertView;
    }

    /**
     * Expects the clicked view's tag to be a BBSMyFriendsModel. It sends that friend's current
     * screen value as the update type, along with the row position, so that updateResult can flip
     * that same row.
     */
    class ScreenOnClick implements View.OnClickListener {
        private int pos;

        public ScreenOnClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            BBSMyFriendsModel myFriendModel = (BBSMyFriendsModel) v.getTag();
            String isScreen = myFriendModel.getScreen();
            messageFilterAsyncTask = new MessageFilterAsyncTask(context);
            messageFilterAsyncTask.setToUserKey(myFriendModel.getHeuserkey());
            messageFilterAsyncTask.setUpdateType(isScreen);
            messageFilterAsyncTask.setPos(this.pos);
            messageFilterAsyncTask.setUpdateFriendListener(BBSMyFriendsListAdapter.this);
            messageFilterAsyncTask.execute(new Void[]{null});
        }
    }

    @Override
    public void updateResult(String resultCode, String updateType, int pos) {
        if (resultCode.equals("0")) {
            if (updateType.equals("0")) {
                myFriendsModels.get(pos).setScreen("1");
            } else if (updateType.equals("1")) {
                myFriendsModels.get(pos).setScreen("0");
            }
            notifyDataSetChanged();
        }
    }

    class DeleteUserOnClick implements View.OnClickListener {
        int pos;

        public DeleteUserOnClick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            customDialog.setUserKey((String) v.getTag());
            customDialog.setPos(pos);
            customDialog.show();
        }
    }

    @Override
    public void deleteResult(String resultCode) {
        if (resultCode.equals("0")) {
            myFriendsModels.remove(customDialog.getPos());
            notifyDataSetChanged();
        }
    }

    @Override
    public void doSomething() {
        DeleteFriendAsyncTask deleteFriendAsyncTask = new DeleteFriendAsyncTask();
        deleteFriendAsyncTask.setToUserKey(customDialog.getUserKey());
        deleteFriendAsyncTask.setDeleteFriendListener(this);
        deleteFriendAsyncTask.execute(new Void[]{null});
        customDialog.dismiss();
    }

    private class MyFriendsViewHolder {
        private TextView friendsName;
        private CircleImageView friendsImg;
        private ImageView friendDelImg;
    }
}
