/*
 * Shows one story as a chat-style list that grows by one dialog entry per tap. Once every entry is
 * shown, a comment section is added below it. getDetail fetches the piece, fills dialogListTotal
 * and sets clickState to 1 so taps on panelBottom call next(). next() moves entries into
 * dialogList and the adapter; after the last one it attaches the comment header and swaps the
 * bottom panel for the send panel. The comment header's controls (likes, collect, cai/caied,
 * comment likes, replies) each send an xUtils HTTP request tagged with id and fun. Entries that
 * carry a voice URL share one lazily created MediaPlayer, and the voiceState flags on the entries
 * keep each row's playing animation in step with it.
 */
package com.belsatra.luyiduan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.threelibrary.adapter.BaseRecyclerAdapter;
import com.example.threelibrary.adapter.SmartViewHolder;
import com.example.threelibrary.model.ResultBean;
import com.example.threelibrary.util.CommentListTextView;
import com.example.threelibrary.util.TrStatic;
import com.example.threelibrary.zujian.DPhotoView;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.belsatra.luyiduan.bean.CharacterBean;
import com.belsatra.luyiduan.bean.CommentBean;
import com.belsatra.luyiduan.bean.DialogBean;
import com.belsatra.luyiduan.bean.PieceBean;
import com.belsatra.luyiduan.util.LActivity;
import com.belsatra.luyiduan.util.ResultUtil;
import com.belsatra.luyiduan.util.Static;
import com.orhanobut.logger.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Activity that reads a piece of dialog entry by entry and then offers the comment section.
 * initView must run first because it sets id, and every request below depends on id.
 * initCommentView must also run before the last next() call, because that call attaches the header
 * it builds.
 */
public class ReadActivity extends LActivity {

    /**
     * Reference to this activity, used where an inner listener needs an Activity or Context.
     */
    private Activity thisActivity;
    /**
     * Adapter position of the entry whose voice button was last tapped; it is written on each tap.
     */
    private int voicePosition;
    /**
     * Piece id sent in every request: taken from the intent's piece, from its "id" extra, or from
     * morenId when both are missing.
     */
    private String id;


    /**
     * Entries already revealed by next(); this is the list the dialog adapter binds, and voice
     * taps toggle the voiceState flags on these objects.
     */
    private List<DialogBean> dialogList = new ArrayList<>();
    /**
     * Character list; in the shown code it is only created, never filled.
     */
    private List<CharacterBean> characterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initView and initCommentView look up their views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);
        Minit(this);
        initView();


        // thisActivity is assigned after initView, so listeners set up in initView read it only
        // when clicked, by which point it is set.
        thisActivity = this;
        initCommentView();

        // Scroller that places its target item at the top of the list rather than just bringing it
        // into view.
        smoothScroller = new LinearSmoothScroller(this) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // Dialog list runs top to bottom; change animations are switched off so that the adapter
        // refresh after each voice tap redraws rows in place without a cross-fade.
        rementuijianManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ((DefaultItemAnimator) rementuijian.getItemAnimator()).setSupportsChangeAnimations(false);
        rementuijian.setLayoutManager(rementuijianManager);

        // Row clicks on dialog entries do nothing; the adapter constructor still takes a listener.
        AdapterView.OnItemClickListener dialogListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        };

        // Binds one dialog entry. Type "1" fills the centred text views, "2" the right-side
        // character row and "3" the left-side one. Within types 2 and 3, a non-empty voice URL
        // takes priority over an image, and an image takes priority over plain text.
        rementuijian.setAdapter(dialogListAdapter = new BaseRecyclerAdapter<DialogBean>(dialogList, R.layout.diolog_item, dialogListener) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, DialogBean model, int position) {
                // Holders are kept out of recycling, because each branch switches its own views to
                // VISIBLE, and a reused holder would keep the views an earlier entry had shown.
                holder.setIsRecyclable(false);

                // getType() is compared with equals on the model, so an entry with a null type
                // would throw here.
                if (model.getType().equals("1")) {
                    holder.text(R.id.item_pangbai, ("")).setVisibility(View.VISIBLE);
                    holder.text(R.id.pangbai, (model.getText())).setVisibility(View.VISIBLE);
                }
                if (model.getType().equals("2")) {
                    // Right-side row: avatar from getCharacter, speaker name, then a voice, image
                    // or text body.
                    holder.viewGroup(R.id.item_right).setVisibility(View.VISIBLE);
                    holder.image(R.id.item_right_character, (model.getCharacter()));
                    holder.text(R.id.item_right_name, (model.getName()));

                    // Voice branch. The animation state is restored from model.voiceState on each
                    // bind, so after refresh() only the entry flagged as playing animates.
                    if(model.getVoice()!=null&&model.getVoice().length()>0){
                        holder.viewGroup(R.id.yuyin_right).setVisibility(View.VISIBLE);
                        AnimationDrawable an = (AnimationDrawable) holder.viewGroup(R.id.yuyin_animal_right).getBackground();
                        if(model.voiceState){
                            an.start();
                        }else{
                            an.stop();
                        }
                        // Voice tap: clears voiceState on every other entry, flips this entry's
                        // flag, then stops or starts playback depending on whether this row's
                        // animation is already running.
                        holder.viewGroup(R.id.yuyin_right).setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                voicePosition= position;
                                for (int j = 0; j < dialogList.size(); j++ ){
                                    if(j!=position){
                                        dialogList.get(j).voiceState=false;
                                    }
                                }
                                dialogList.get(position).voiceState = !dialogList.get(position).voiceState;
                                AnimationDrawable an = (AnimationDrawable) holder.viewGroup(R.id.yuyin_animal_right).getBackground();

                                // A running animation means this row is the one playing. Stop the
                                // animation, pause the shared player, and reset the background to
                                // the yuyin_animal drawable so the row shows its first frame
                                // again.
                                if(an.isRunning()){
                                    an.stop();
                                    if(mediaPlayer!=null){
                                        mediaPlayer.pause();
                                    }
                                    holder.viewGroup(R.id.yuyin_animal_right).setBackgroundResource(R.drawable.yuyin_animal);
                                }else{
                                    // Not running: start the animation and load this entry's voice
                                    // into the shared player, which is created on first use and
                                    // otherwise paused and reset so it can take a new data source.
                                    an.start();
                                    try {
                                        if(mediaPlayer!=null){
                                            mediaPlayer.pause();
                                            mediaPlayer.reset();
                                        }else{

                                            createdMedia();
                                        }
                                        // setDataSource, prepare and start run in this order on
                                        // the calling thread; an IOException is only printed, and
                                        // the animation and the flag stay on.
                                        mediaPlayer.setDataSource(model.getVoice());
                                        mediaPlayer.prepare(); // might take long! (for buffering, etc)
                                        mediaPlayer.start();
                                    } catch(IOException e){
                                        e.printStackTrace();
                                    }
                                }
                                // Rebinding all rows applies the updated voiceState flags, which
                                // stops the animation on any other row that was playing.
                                dialogListAdapter.refresh(dialogList);

                            }
                        });
                        // Voice entries hide the text and image views, which occupy the same
                        // bubble.
                        holder.text(R.id.item_right_text, (model.getText())).setVisibility(View.GONE);;
                        holder.viewGroup(R.id.item_right_img).setVisibility(View.GONE);;

                    }else if(model.getImg()!=null&&model.getImg().length()>0){

                        // Image branch: hide text and voice views and load the image into the
                        // bubble view.
                        holder.text(R.id.item_right_text, ("")).setVisibility(View.GONE);
                        holder.viewGroup(R.id.yuyin_right).setVisibility(View.GONE);;
                        holder.bubbleImageView(R.id.item_right_img, model.getImg(), ReadActivity.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the image opens DPhotoView over the window's decor view,
                                // with a one-element array holding this image URL.
                                String[]picArray = new String[1];
                                picArray[0]= model.getImg();
                                DPhotoView photoView =new DPhotoView(ReadActivity.this,grandFatherview,picArray);
                                photoView.create();

                            }
                        });


                    }else{
                        // Plain text branch for the right side: only the text bubble stays shown.
                        holder.viewGroup(R.id.yuyin_right).setVisibility(View.GONE);;
                        holder.text(R.id.item_right_text, (model.getText()));
                        holder.viewGroup(R.id.item_right_img).setVisibility(View.GONE);;

                    }

                }

                // Left-side row: the same three cases as type "2", using the left view ids.
                if (model.getType().equals("3")) {
                    holder.viewGroup(R.id.item_left).setVisibility(View.VISIBLE);
                    holder.image(R.id.item_left_character, (model.getCharacter()));
                    holder.text(R.id.item_left_name, (model.getName()));

                    if(model.getVoice()!=null&&model.getVoice().length()>0){
                        holder.viewGroup(R.id.yuyin_left).setVisibility(View.VISIBLE);
                        // Restore the left-side animation from voiceState, as on the right side.
                        AnimationDrawable an = (AnimationDrawable) holder.viewGroup(R.id.yuyin_animal_left).getBackground();
                        if(model.voiceState){

                            an.start();
                        }else{
                            an.stop();
                        }

                        // Same toggle logic as the right-side voice tap, driving the left-side
                        // animation view instead.
                        holder.viewGroup(R.id.yuyin_left).setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {

                                voicePosition= position;
                                for (int j = 0; j < dialogList.size(); j++ ){
                                    if(j!=position){
                                        dialogList.get(j).voiceState=false;
                                    }
                                }
                                dialogList.get(position).voiceState = !dialogList.get(position).voiceState;
                                AnimationDrawable an = (AnimationDrawable) holder.viewGroup(R.id.yuyin_animal_left).getBackground();

                                // Running means this row is the one playing: stop, pause, and
                                // reset the background.
                                if(an.isRunning()){
                                    an.stop();
                                    if(mediaPlayer!=null){
                                        mediaPlayer.pause();
                                    }
                                    holder.viewGroup(R.id.yuyin_animal_left).setBackgroundResource(R.drawable.yuyin_animal);
                                }else{
                                    // Start this row and (re)load the shared player with this
                                    // entry's voice URL.
                                    an.start();
                                    try {
                                        if(mediaPlayer!=null){
                                            mediaPlayer.pause();
                                            mediaPlayer.reset();
                                        }else{

                                            createdMedia();
                                        }
                                        mediaPlayer.setDataSource(model.getVoice());
                                        mediaPlayer.prepare(); // might take long! (for buffering, etc)
                                        mediaPlayer.start();
                                    } catch(IOException e){
                                        e.printStackTrace();
                                    }
                                }
                                // Rebind so other rows pick up their cleared voiceState flags.
                                dialogListAdapter.refresh(dialogList);

                            }
                        });

                        // Voice entries on the left hide text and image.
                        holder.text(R.id.item_left_text, (model.getText())).setVisibility(View.GONE);;
                        holder.viewGroup(R.id.item_left_img).setVisibility(View.GONE);;
                    }else{


                        // Image or text on the left; image is chosen when the URL is non-empty.
                        if (model.getImg() != null && model.getImg().length() > 0) {

                            // Tapping the left image opens the same full-screen DPhotoView with
                            // this single URL.
                            holder.bubbleImageView(R.id.item_left_img, model.getImg(), ReadActivity.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String[]picArray = new String[1];
                                    picArray[0]= model.getImg();
                                    DPhotoView photoView =new DPhotoView(ReadActivity.this,grandFatherview,picArray);
                                    photoView.create();
                                }
                            });
                            holder.viewGroup(R.id.item_left_text).setVisibility(View.GONE);;
                            holder.viewGroup(R.id.yuyin_left).setVisibility(View.GONE);;

                        } else {
                            // Text only: hide the image and voice views.
                            holder.text(R.id.item_left_text, (model.getText()));
                            holder.viewGroup(R.id.item_left_img).setVisibility(View.GONE);;
                            holder.viewGroup(R.id.yuyin_left).setVisibility(View.GONE);;
                        }
                    }


                }


            }
        });
        // Starts the asynchronous detail load; until it succeeds clickState stays 0 and the list
        // is empty.
        getDetail();

        // The bottom panel advances the story. State 0 means the detail request has not succeeded
        // yet, so a toast is shown; state 1 reveals the next entry.
        panelBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (clickState){
                    case 0:
                        TrStatic.Dtoast(ReadActivity.this,"对话加载中，不要急哦");
                        break;
                    case 1:
                        next();
                        break;
                }


            }
        });

    }

    @Override
    public void active_back(View view) {
        if(morenId.equals(id)){
            Intent intent = new Intent();

            intent.setClass(thisActivity, HomeActivity.class);
            startActivity(intent);
            finish();
        }else{
            finish();
        }

    }

    /**
     * Creates the shared player. On completion every entry's voiceState is cleared and the list is
     * rebound, which stops any playing animation.
     */
    public void createdMedia (){
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                for (int i = 0; i < dialogList.size(); i++ ){
                    dialogList.get(i).voiceState=false;
                }
                dialogListAdapter.refresh(dialogList);
            }
        });
    }
    /**
     * 释放播放器
     */
    @Override
    protected void onDestroy() {
        // The player exists only if some voice entry was tapped, hence the null check before stop
        // and release.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        super.onDestroy();
    }

    /**
     * lu and lued are two image views swapped by liked(): lu is hidden and lued shown.
     */
    ImageView lu,lued;
    View header;
    TextView more_comment;
    /**
     * collect/collected and cai/caied are pairs where exactly one of each pair is shown; tapping
     * the visible one swaps them and posts the new status.
     */
    ImageView collect,collected,cai,caied;
    EditText msg_edit_text;
    /**
     * Builds the comment header view (not yet attached) and its controls, sets up the comment list
     * and its adapter, wires the message box and submit button, then starts the comment,
     * like-count, collect and cai status requests. The header is added to the dialog list only by
     * next() after the last entry.
     */
    public void initCommentView() {

        msg_edit_text = (EditText) findViewById(R.id.msg_edit_text);
        submit =(Button)findViewById(R.id.submit);

        // Keeps msg in sync with the edit box and greys the submit button when the box is empty.
        msg_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // msg is the field read by the submit handler, so this watcher is what makes the
                // typed text reach commentInsert.
                msg = msg_edit_text.getText().toString();
                if(msg.length()<1){
                    submit.setBackgroundResource(R.drawable.radius_grey_button);
                }else{
                    submit.setBackgroundResource(R.drawable.radius_yellow_button);

                }

            }
        });

        // Submit requires iflogin() to pass; whitespace-only text shows a toast instead of
        // posting.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(iflogin()){

                    // Example: "  " trims to length 0, so the empty-comment toast is shown and
                    // nothing is sent.
                    if(msg.trim().length()==0){

                        Static.Dtoast(thisActivity, "评论内容不能为空");
                    }else{
                        commentInsert(msg);
                    }

                }

            }
        });




        // Inflated without a parent, so its layout params are set explicitly to full width and
        // wrap-content height.
        header = LayoutInflater.from(this).inflate(R.layout.comment_footer, null);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(layoutParams);

        // no_comment is shown when the first comment page is empty; tapping it focuses the message
        // box.
        no_comment = (LinearLayout) header.findViewById(R.id.no_comment);

        more_comment = (TextView) header.findViewById(R.id.more_comment);


        collect = (ImageView) header.findViewById(R.id.collect);
        collected = (ImageView) header.findViewById(R.id.collected);

        cai = (ImageView) header.findViewById(R.id.cai);
        caied = (ImageView) header.findViewById(R.id.caied);

        lu_num = (TextView) header.findViewById(R.id.lu_num);


        // Collect: swap to collected immediately, then post status 1; the request result does not
        // change the icons back.
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iflogin()){
                    collect.setVisibility(View.GONE);
                    collected.setVisibility(View.VISIBLE);
                    collect(1);
                }

            }
        });

        // Un-collect: swap back and post status 2.
        collected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iflogin()){
                    collected.setVisibility(View.GONE);
                    collect.setVisibility(View.VISIBLE);
                    collect(2);
                }

            }
        });

        // cai tap: swap to caied and post nolike(1).
        cai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iflogin()){
                    cai.setVisibility(View.GONE);
                    caied.setVisibility(View.VISIBLE);
                    nolike(1);
                }

            }
        });


        // caied tap: swap back to cai and post nolike(2).
        caied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iflogin()){
                    caied.setVisibility(View.GONE);
                    cai.setVisibility(View.VISIBLE);
                    nolike(2);
                }

            }
        });

        // Shows the initial count of 0 until getLikeCount replaces it.
        lu_num.setText(count + "人点赞");

        // Opens CommentListActivity with the current pieceBean as the "piece" extra.
        more_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();

                intent.putExtra("piece", pieceBean);

                intent.setClass(thisActivity, CommentListActivity.class);
                startActivity(intent);

            }
        });

        // Focuses the message box and toggles the soft keyboard so the user can start typing a
        // comment.
        no_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                msg_edit_text.setFocusable(true);
                msg_edit_text.setFocusableInTouchMode(true);
                msg_edit_text.requestFocus();

                InputMethodManager imm = (InputMethodManager) msg_edit_text.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        lu = (ImageView) header.findViewById(R.id.lu);
        lued = (ImageView) header.findViewById(R.id.lued);
        // Like tap: the icon and counter update locally first, then the request is sent. Example:
        // count 7 becomes 8 and the label reads "8人点赞". lued has no listener here, so a like
        // cannot be undone from this view.
        lu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(iflogin()) {
                    liked();
                    count++;
                    lu_num.setText(count + "人点赞");
                    like();
                }

            }
        });
        TextView textView;
        textView = (TextView) header.findViewById(R.id.title_text);
        // The header title also opens the full comment list, after a short toast.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                TrStatic.Dtoast(ReadActivity.this, "评论列表");

                Intent intent = new Intent();

                intent.putExtra("piece", pieceBean);

                intent.setClass(ReadActivity.this, CommentListActivity.class);
                startActivity(intent);

            }
        });
        RecyclerView recyclerView = (RecyclerView) header.findViewById(R.id.recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A single-column vertical staggered grid, which lays comments out one per row.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                LinearLayoutManager.VERTICAL));
        // Tapping a top-level comment makes it the reply parent and shows its nickname in the
        // hint. toId and toUuid are left as they were.
        commentListener = new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

               parent_id = collection.get(i).getId();
                msg_edit_text.setHint("回复" + collection.get(i).getNickname());

                msg_edit_text.requestFocus();

                InputMethodManager imm = (InputMethodManager) msg_edit_text.getContext().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        };
        // Binds one comment: author, text, avatar, time, like total, the like toggle, and any
        // nested replies.
        recyclerView.setAdapter(mAdapter = new BaseRecyclerAdapter<CommentBean>(collection,R.layout.comment_item,commentListener) {

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, final CommentBean model, final int position) {
                holder.setIsRecyclable(false);
                holder.text(R.id.nickname, model.getNickname());

                holder.text(R.id.content, model.getContent());
                holder.faceimage(R.id.header, model.getAvatar());
                holder.text(R.id.time, model.getCreated_at());
                holder.text(R.id.comment_total,"" + model.getLikes());
                //判断是否点赞
                if(model.getIslike().equals("0")){
                    // getIslike "0" shows dolike; any other value shows dellike.
                    holder.viewGroup(R.id.dellike).setVisibility(View.GONE);
                    holder.viewGroup(R.id.dolike).setVisibility(View.VISIBLE);
                }else{
                    holder.viewGroup(R.id.dellike).setVisibility(View.VISIBLE);
                    holder.viewGroup(R.id.dolike).setVisibility(View.GONE);
                }




                // Unlike: sends like(0, id) and updates the model at once. Example: likes 5
                // becomes 4 with islike "0". The handler then refreshes the list.
                holder.viewGroup(R.id.dellike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iflogin()) {

                            like(0, model.getId());
                            collection.get(position).setIslike("0");

                            collection .get(position) .setLikes(collection.get(position).getLikes() - 1);
                            nowPosition = position;

                            // The refresh goes through myhandler rather than refreshing directly
                            // inside the click callback.
                            Message msg = Message.obtain();
                            msg.what = REFRESH_COMMENTS;
                            myhandler.sendMessage(msg);


                        }

                    }
                });

                // Like: sends like(1, id), sets islike "1" and adds one. Example: likes 5 becomes
                // 6.
                holder.viewGroup(R.id.dolike).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (iflogin()) {

                            like(1, model.getId());
                            collection.get(position).setIslike("1");

                            collection .get(position) .setLikes(collection.get(position).getLikes() + 1);
                            nowPosition = position;


                            Message msg = Message.obtain();
                            msg.what = REFRESH_COMMENTS;
                            myhandler.sendMessage(msg);


                        }

                    }
                });

                // The outer comment's id is captured so a tap on any nested reply targets this
                // comment as the parent.
                int t_parent_id = model.getId();
                // getSecontList() is read without a null check, so the bean must supply a list,
                // possibly empty.
                if (model.getSecontList().size()>0) {


                    final CommentListTextView mCommentListTextView = holder.commentlistTextview(R.id.commentlist);
                    mCommentListTextView.setVisibility(View.VISIBLE);
                    List<CommentListTextView.CommentInfo> mCommentInfos = new ArrayList<>();
                    for(int i=0;i<model.getSecontList().size();i++){
                        CommentBean.SecontListBean secontListBean  = model.getSecontList().get(i);
                        // A reply with toId above zero is addressed to someone, so the target
                        // nickname and uuid are added as well.
                        if(secontListBean.getToId()>0){
                            mCommentInfos.add(new CommentListTextView.CommentInfo().setID(secontListBean.getId()).setUuid(secontListBean.getUuid()).setComment(secontListBean.getContent()).setNickname(secontListBean.getNickname()).setTonickname(secontListBean.getToNickname()+"").setToUuid(secontListBean.getToUuid()));
                        }else{
                            mCommentInfos.add(new CommentListTextView.CommentInfo().setID(secontListBean.getId()).setUuid(secontListBean.getUuid()).setComment(secontListBean.getContent()).setNickname(secontListBean.getNickname()));

                        }


                    }

                    mCommentListTextView.setData(mCommentInfos);

                    mCommentListTextView.setonCommentListener(new CommentListTextView.onCommentListener() {
                        @Override
                        public void onNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {

                            Logger.d("onNickNameClick  position = [" + position + "], mInfo = [" + mInfo + "]\r\n");
                        }

                        @Override
                        public void onToNickNameClick(int position, CommentListTextView.CommentInfo mInfo) {

                            Logger.d("onToNickNameClick  position = [" + position + "], mInfo = [" + mInfo + "]\r\n");
                        }

                        // Tapping a nested reply sets parent_id to the outer comment, toId and
                        // toUuid to the tapped reply, then focuses the box with a reply hint.
                        @Override
                        public void onCommentItemClick(int position, CommentListTextView.CommentInfo mInfo) {

                            Logger.d("onCommentItemClick  position = [" + position + "], mInfo = [" + mInfo + "]\r\n");
                            ;
                            parent_id = t_parent_id;
                            toId = mInfo.getID();
                            toUuid = mInfo.getUuid();
                            msg_edit_text.setHint("回复" + mInfo.getNickname());
                            msg_edit_text.requestFocus();
                            InputMethodManager imm = (InputMethodManager) msg_edit_text.getContext().getSystemService(INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                        }

                        @Override
                        public void onOtherClick() {
                            Logger.d("onOtherClick\r\n");
                        }
                    });


                }


            }
        });

        // Reset the reply target and text before loading, then fetch page 1 of comments and the
        // like, collect and cai states.
        initComment();
        getComment(page);
        getLikeCount();
        isCollect();
        isNoliked();
    }
    /**
     * Sets or clears a like on one comment: setlike 1 or 0, discusId is the comment id. The
     * response is only logged.
     */
    public void like(int setlike, int discusId) {


        RequestParams params = getParams(Static.API + "/squarePostLike");
        params.addQueryStringParameter("id", discusId + "");
        params.addQueryStringParameter("fun", fun + "");
        params.addQueryStringParameter("setlike", setlike + "");

        // onCache returns false, so a cached response is not used in place of the network result.
        x.http().get(params , new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(final String result) {

                Logger.d(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public int hashCode() {

                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }


    /**
     * 初始化评论
     */

    public void initComment() {

        // Clears the reply target: -1, -1 and "" mean a top-level comment. Also clears the text
        // and restores the default hint.
        parent_id = -1;
        toId = -1;
        toUuid = "";
        msg = "";
        msg_edit_text.setText(msg);
        msg_edit_text.setHint("吐槽神马的尽管来");
    }

    /**
     * Posts the comment with the current reply target. On success the fields are reset and page 1
     * is reloaded; loading is shown here and dismissed in onFinished, whatever the outcome.
     */
    public void commentInsert(final String msg) {

        loading.show();

        RequestParams params = getParams(Static.API + "/postSquareCommit");


        params.addQueryStringParameter("content", msg);
        // id, parent_id, toId, toUuid and fun are turned into strings; a top-level post therefore
        // sends "-1", "-1" and "".
        params.addQueryStringParameter("activity_id", id + "");

        params.addQueryStringParameter("parent_id", parent_id + "");
        params.addQueryStringParameter("toId", toId + "");
        params.addQueryStringParameter("toUuid", toUuid + "");
        params.addQueryStringParameter("fun", fun + "");



        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");


                return false;
            }

            @Override
            public void onSuccess(final String result) {


                // Reset before reloading so a later post does not reuse this reply target.
                initComment();
                getComment(page);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);

            }

            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("tbtbtb", "错误1");

            }

            @Override
            public void onFinished() {
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }
        });

    }



    private LinearLayout no_comment;
    /**
     * Reply target for the next post; -1 marks none.
     */
    int parent_id = -1;
    int toId = -1;
    String toUuid = "";
    Button submit;


    /**
     * Sent as "fun" in every request; it stays 1 in the shown code.
     */
    int fun = 1;


    public AdapterView.OnItemClickListener commentListener;


    //点赞数
    TextView lu_num;
    /**
     * Piece like count shown in lu_num; set from getLikeCount and increased by one on a like tap.
     */
    int count = 0;
    /**
     * Current text of the message box; replaced by the watcher and reset to "" by initComment.
     */
    String msg = "吐槽神马的尽管来";

    /**
     * 读取评论相关
     */
    List<CommentBean> collection = new ArrayList<>();
    private BaseRecyclerAdapter<CommentBean> mAdapter;
    /**
     * Comment page requested on load and after each post; it stays 1 in the shown code.
     */
    private int page = 1;
    /**
     * Set when the server returned more than three comments.
     */
    boolean haveMore = false;

    /**
     * Loads one page of hot comments. Page 1 replaces the list, and later pages are appended
     * through loadMore.
     */
    public void getComment(int page) {

        RequestParams params = getParams("/getHotCommentList");
        params.addQueryStringParameter("page", page+"");
        params.addQueryStringParameter("id", id+"");
        params.addQueryStringParameter("fun", fun+"");

        x.http().get(params ,
                new Callback.CacheCallback<String>() {
                    @Override
                    public boolean onCache(String result) {
                        return false;
                    }

                    @Override
                    public void onSuccess(final String result) {

                        // getDataList is used without a null check, so an unparseable response
                        // would throw here.
                        ResultBean<CommentBean> resultBean = ResultUtil.getDataList(result, CommentBean.class);

                        List<CommentBean> list = resultBean.getDataList();

                        if (list.size() == 0) {

                            no_comment.setVisibility(View.VISIBLE);
                        } else {
                            no_comment.setVisibility(View.GONE);
                        }

                        // At most four entries are handled: with four, the fourth (index 3) is
                        // dropped and "more" is shown, leaving three. Example: five returned means
                        // index 3 is removed and four remain.
                        if (list.size() > 3) {
                            haveMore = true;
                            list.remove(3);
                            more_comment.setVisibility(View.VISIBLE);
                        }

                        // The page compared here is the parameter, which shadows the field.
                        if (page == 1) {
                            collection.clear();
                            collection.addAll(list);
                            mAdapter.refresh(collection);
                        } else {
                            collection.addAll(list);
                            mAdapter.loadMore(list);
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public int hashCode() {

                        return super.hashCode();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        Logger.d("Chengg l ");
                    }
                });
    }

    /**
     * Target type for the like-count response: count is the total for the piece and mycount is
     * greater than zero when this user has liked it.
     */
    public class LikeCount{
        private int count;

        private int mycount;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getMycount() {
            return mycount;
        }

        public void setMycount(int mycount) {
            this.mycount = mycount;
        }
    }

    /**
     * Reads the piece's like total and whether the current user has already liked it.
     */
    public void getLikeCount() {

        RequestParams params = getParams(Static.API + "/likeCount");
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("likeId", id + "");
        params.addQueryStringParameter("fun", fun + "");

        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(final String result) {

                ResultBean<LikeCount> resultBean = ResultUtil.getData(result, LikeCount.class);
                LikeCount  likeCount = resultBean.getData();

                // Overwrites any local count, including one already increased by an earlier tap.
                count= likeCount.getCount();
                lu_num.setText(count + "人点赞");


                // A positive mycount means already liked, so lu is hidden and lued shown.
                if(likeCount.getMycount()>0){
                    liked();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public int hashCode() {

                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                Logger.d("Chengg l ");
            }
        });
    }

    /**
     * Reads the collect state. A typeCode other than 2 counts as collected and shows the collected
     * icon; 2 leaves the collect icon shown.
     */
    public  void isCollect(){
        RequestParams params = getParams(Static.API + "/iscollect");
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("likeId", id + "");
        params.addQueryStringParameter("fun", fun + "");

        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(final String result) {

                // Parsed with a null data class, since only the type code is read.
                ResultBean  resultBean = ResultUtil.getData(result,null);
                if(resultBean.getTypeCode()!=2){
                    collect.setVisibility(View.GONE);
                    collected.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public int hashCode() {

                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                Logger.d("Chengg l ");
            }
        });

    }


    /**
     * Same check as isCollect for the cai state: any typeCode other than 2 shows caied.
     */
    public  void isNoliked(){
        RequestParams params = getParams(Static.API + "/isnolike");
        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("likeId", id + "");
        params.addQueryStringParameter("fun", fun + "");

        x.http().get(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(final String result) {

                ResultBean  resultBean = ResultUtil.getData(result,null);
                if(resultBean.getTypeCode()!=2){
                    cai.setVisibility(View.GONE);
                    caied.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public int hashCode() {

                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                Logger.d("Chengg l ");
            }
        });

    }



    /**
     * Posts the collect status (1 from collect, 2 from collected) for this piece; the icons were
     * already swapped by the caller.
     */
    public void collect(final int status) {

        RequestParams params = getParams(Static.API + "/newcollect");

        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("likeId", id + "");
        params.addQueryStringParameter("fun", fun + "");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");


                return false;
            }

            @Override
            public void onSuccess(final String result) {


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);

            }

            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("tbtbtb", "错误1");

            }

            @Override
            public void onFinished() {
                // loading was not shown by this method; onFinished dismisses it after every
                // request.
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }
        });

    }

    /**
     * Posts the cai status (1 from cai, 2 from caied) for this piece.
     */
    public void nolike(final int status) {

        RequestParams params = getParams(Static.API + "/nolike");

        params.addQueryStringParameter("status", status + "");
        params.addQueryStringParameter("likeId", id + "");
        params.addQueryStringParameter("fun", fun + "");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");


                return false;
            }

            @Override
            public void onSuccess(final String result) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);

            }

            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("tbtbtb", "错误1");

            }

            @Override
            public void onFinished() {
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }
        });

    }

    /**
     * Posts a like for the whole piece, always with status "1"; on success liked() is called
     * again, which repeats the swap already done by the tap.
     */
    public void like( ) {

        RequestParams params = getParams(Static.API + "/like");

        params.addQueryStringParameter("status", "1");
        params.addQueryStringParameter("likeId", id + "");
        params.addQueryStringParameter("fun", fun + "");

        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");


                return false;
            }

            @Override
            public void onSuccess(final String result) {
                liked();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.d("tbtbtb", "错误4" + ex);

            }

            @Override
            public int hashCode() {
                Log.d("tbtbtb", "错误3");
                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.d("tbtbtb", "错误1");

            }

            @Override
            public void onFinished() {
                loading.dismiss();
                Log.d("tbtbtb", "完成");
            }
        });

    }

    /**
     * Shows the liked state: lu hidden, lued visible.
     */
    public   void liked(){
        lu.setVisibility(View.GONE);
        lued.setVisibility(View.VISIBLE);
    }


    //逐条显示对话，全部显示完后展示评论区
    public void next(){

        // ReadNum is the index of the next entry in dialogListTotal. Example: with 5 entries, taps
        // reveal indices 0 to 4. The next call after that attaches the comment header, hides
        // panelBottom and shows send_panel.
        if(ReadNum<dialogListTotal.size()){

            Logger.d(ReadNum);

            List<DialogBean> list = new ArrayList<>();
            list.add(dialogListTotal.get(ReadNum));
            // The entry is added to the adapter and also to dialogList, which the voice handlers
            // and the completion listener read.
            dialogListAdapter.loadMore(list);
            dialogList.add(dialogListTotal.get(ReadNum));

            ReadNum++;
        }else {

            // After the last entry, hiding panelBottom stops further taps from adding the header
            // again. The bottom padding keeps the footer clear of the send panel.
            rementuijian.addFooterView(header);
            panelBottom.setVisibility(View.GONE);
            send_panel.setVisibility(View.VISIBLE);
            rementuijian.setPadding(0,0,0,100);
        }

        // Scrolls to ReadNum, which after an append equals the new item count; in the footer case
        // it is the footer's position.
        rementuijian.smoothScrollToPosition(ReadNum);
    }

    @Override
    public void dobusiness(Context mContext, int index) {

    }
    /**
     * Replaced by the detail response; it is the object passed to the comment list and user info
     * screens.
     */
    private PieceBean pieceBean;
    //获取详情
    public void getDetail() {

        // Requests /detail/{id} from API_URL with an empty JSON object as the body.
        JSONObject js_request = new JSONObject();
        RequestParams params = new RequestParams(Static.API_URL + "/detail/" + id);

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        x.http().get(params , new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                Log.d("tbtbtb", result + "错误5");
                return false;

            }

            @Override
            public void onSuccess(final String result) {

                // The piece's content field is itself a JSON string with "content" (the dialog
                // array) and "characters".
                ResultBean<PieceBean> resultBean = ResultUtil.getData(result, PieceBean.class);
                pieceBean = resultBean.getData();

                JSONObject obj = JSON.parseObject(pieceBean.getContent());
                String content = obj.getString("content");
                String characters = obj.getString("characters");

                // The dialog entries are appended to dialogListTotal; the parsed characters result
                // is discarded.
                List <DialogBean> list1 = JSON.parseArray(content, DialogBean.class);
                JSON.parseArray(characters, CharacterBean.class);

                dialogListTotal.addAll(list1);


                // clickState becomes 1 only after the entries are in place; next() then reveals
                // the first one without a tap.
                clickState = 1;

                next();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.d("tbtbtb", "错误4" + ex);
            }

            @Override
            public int hashCode() {

                Log.d("tbtbtb", "错误3");

                return super.hashCode();
            }

            @Override
            public void onCancelled(CancelledException cex) {

                Log.d("tbtbtb", "错误1");
            }

            @Override
            public void onFinished() {

                Log.d("tbtbtb", "完成");
            }
        });

    }
    /**
     * View and list state shared by initView, the dialog adapter, next() and getDetail.
     */
    private LinearLayout mLayout;
    private WrapRecyclerView rementuijian;
    private LinearLayoutManager rementuijianManager;
    private StaggeredGridLayoutManager rementuijianManager2;
    private RecyclerView rementuijian2;
    private BaseRecyclerAdapter dialogListAdapter;
    /**
     * Count of entries revealed so far, which is also the index of the next one.
     */
    private  int ReadNum = 0;
    private LinearLayout panelBottom;
    private   LinearLayout send_panel;
    private List<DialogBean> dialogListTotal = new ArrayList<>();
    /**
     * 0 until the detail load succeeds, then 1; checked by the panelBottom click handler.
     */
    private   int clickState = 0;

    RecyclerView.SmoothScroller smoothScroller;
    private MediaPlayer mediaPlayer;

    /**
     * The window's decor view, used as the parent for the full-screen image viewer.
     */
    FrameLayout grandFatherview;
    public final int REFRESH_COMMENTS = 1;
    /**
     * Last comment position whose like was toggled; -1 until the first toggle, and the handler
     * skips refreshes while it is -1.
     */
    private int nowPosition = -1;
    /**
     * Main-thread handler; REFRESH_COMMENTS rebinds the whole comment list from collection.
     */
    public Handler myhandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case REFRESH_COMMENTS:
                    if(nowPosition!=-1){
                        mAdapter.refresh(collection);
                    }
                    break;

            }
        };
    };

    //默认id
    String morenId = "152";
    /**
     * Finds the main views and works out id and the toolbar. If the intent carries a "piece", its
     * id, avatar and nickname are used and the user-info link opens UserInfoActivity. Otherwise
     * the "id", "title" and "imgUrl" extras are read, with morenId, the default title and a hidden
     * avatar as fallbacks.
     */
    public  void initView(){
        mLayout = (LinearLayout)findViewById(R.id.a_re);
        rementuijian = (WrapRecyclerView)findViewById(R.id.rementuijian);
        panelBottom = (LinearLayout)findViewById(R.id.panelBottom);
        send_panel = (LinearLayout)findViewById(R.id.send_panel);
        // getSerializableExtra returns null when no "piece" was passed, which selects the extras
        // path.
        pieceBean  = (PieceBean) getIntent().getSerializableExtra("piece");
        if(pieceBean ==null){

            id = getIntent().getStringExtra("id");
            if(id==null){
                id = morenId;
            }
            String title = getIntent().getStringExtra("title");
            if(title==null){

                ((TextView) $(R.id.author_name)).setText("撸一段");
            }else{
                ((TextView) $(R.id.author_name)).setText(title);
            }
            String imgUrl = getIntent().getStringExtra("imgUrl");
            if(imgUrl==null){
                $(R.id.toolbar_avatar).setVisibility(View.GONE);
            }else{
                Glide.with(context).load(imgUrl).into((CircleImageView) $(R.id.toolbar_avatar));
            }

        }else{
            // The numeric id is turned into a string so it can be compared with morenId and sent
            // as a request parameter.
            id = pieceBean.getId()+"";
            Glide.with(context).load(pieceBean.getUserInfo().getAvatar()).into((CircleImageView) $(R.id.toolbar_avatar));
            ((TextView) $(R.id.author_name)).setText(pieceBean.getUserInfo().getNickname());

            $(R.id.go_user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("piece", pieceBean);
                    intent.setClass(thisActivity, UserInfoActivity.class);
                    startActivity(intent);
                }
            });
        }
        // Cast to FrameLayout because DPhotoView takes it as the parent it adds the viewer to.
        grandFatherview=(FrameLayout) getWindow().getDecorView();
    }


}
