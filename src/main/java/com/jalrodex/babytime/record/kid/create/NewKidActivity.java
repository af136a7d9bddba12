/*
 * Form screen for creating a kid profile: nickname, gender, birthday, relationship, city,
 * description and avatar. Gender and relationship come back from their own activities through
 * onActivityResult, and the city arrives as a CityOnlySelectedEvent on EventBus. The birthday
 * comes from a date picker, and the avatar is picked, uploaded by NewKidPresenter and its returned
 * URL kept. goSummit checks the fields and hands them to the presenter; on success a NewKidEvent
 * is posted and the screen closes.
 */
package com.jalrodex.babytime.record.kid.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.location.city_only.CityListActivity;
import com.jalrodex.babytime.location.city_only.CityOnlySelectedEvent;
import com.jalrodex.babytime.record.kid.edit.ModifyGenderActivity;
import com.jalrodex.babytime.record.kid.edit.RelationShipActivity;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.XMToast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewKidActivity extends BaseMvpActivity<INewKidView, NewKidPresenter> implements INewKidView,View.OnClickListener {

    private TextView newKidIdTextView;
    private TextView newKidCopyTextView;
    private TextView newkidSubmitTextView;
    private TextView newKidGenderTextView;
    private TextView newKidBirthdayTextView;
    private TextView newKidRelationTextView;
    private TextView newKidLocationTextView;
    private EditText newKidDescEditText;
    private EditText newKidNicknameEditText;
    private RoundedImageView avatarRoundedImageView;
    private ViewGroup newKidAvatarViewGroup;

    /**
     * Relationship title from RelationShipActivity; goSummit sends this value, not parentIndex, as
     * the relation parameter.
     */
    private String gender;
    private String relationShip;

    /**
     * City code and name from the last CityOnlySelectedEvent; the name is shown and the code is
     * what goSummit sends.
     */
    private String cityCode;
    private String cityName;
    /**
     * Gender code parsed from the genderCode extra; goSummit sends it as the gender parameter.
     */
    private int genderIndex;
    private int parentIndex;
    private View genderView;
    private View parentView;
    private NumberPicker genderPicker;
    private NumberPicker parentPicker;
    private String[] genderStrings;

    /**
     * Server URL of the uploaded avatar, set only by onUploadImageSuc; goSummit will not submit
     * while it is empty.
     */
    private String avatarUrl;

    private static final int REQUEST_GENDER_CODE=2;
    private static final int REQUEST_RELATION_CODE=3;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_new_kid;
    }

    @NonNull
    @Override
    public NewKidPresenter createPresenter() {
        return new NewKidPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("创建小孩");
        // Registered here and unregistered in onDestroy, so onEvent receives city selections while
        // this screen exists.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView(){
        newKidIdTextView= (TextView) findView(R.id.tv_new_kid_id);
        newKidCopyTextView= (TextView) findView(R.id.tv_new_kid_copy);
        newkidSubmitTextView= (TextView) findView(R.id.tv_new_kid_submit);
        newKidGenderTextView= (TextView) findView(R.id.tv_new_kid_gender);
        newKidBirthdayTextView= (TextView) findView(R.id.tv_new_kid_birthday);
        newKidRelationTextView= (TextView) findView(R.id.tv_new_kid_relation);
        newKidLocationTextView= (TextView) findView(R.id.tv_new_kid_location);
        newKidDescEditText= (EditText) findView(R.id.et_new_kid_desc);
        newKidNicknameEditText= (EditText) findView(R.id.et_new_kid_nickname);
        avatarRoundedImageView = (RoundedImageView) findView(R.id.new_kid_avatar_riv);
        newKidAvatarViewGroup = (ViewGroup)findView(R.id.ll_new_kid_avatar);

        newKidRelationTextView.setOnClickListener(this);
        newKidCopyTextView.setOnClickListener(this);
        newkidSubmitTextView.setOnClickListener(this);
        newKidGenderTextView.setOnClickListener(this);
        newKidBirthdayTextView.setOnClickListener(this);
        newKidLocationTextView.setOnClickListener(this);
        newKidAvatarViewGroup.setOnClickListener(this);

        // The same dialog layout is inflated twice so each picker has its own view tree.
        genderView = LayoutInflater.from(this).inflate(R.layout.dialog_pick, null);
        parentView = LayoutInflater.from(this).inflate(R.layout.dialog_pick, null);
        genderPicker = (NumberPicker) genderView.findViewById(R.id.dialog_numberpicker);
        parentPicker = (NumberPicker) parentView.findViewById(R.id.dialog_numberpicker);

        // Picker values run from 0 to 1, one per entry in genderStrings, starting on the first.
        genderStrings = new String[]{"男", "女"};
        genderPicker.setDisplayedValues(genderStrings);
        genderPicker.setMaxValue(genderStrings.length - 1);
        genderPicker.setMinValue(0);
        genderPicker.setValue(0);
    }



    public void onYearMonthDayPicker(View view) {
        DatePicker picker = new DatePicker(this);

        picker.setAnimationStyle(R.style.Animation_DialogPicker);
        Calendar calendar = Calendar.getInstance();
        // The selectable range runs from the fixed start date to today. Calendar.MONTH counts from
        // 0, so 1 is added to match the picker's months: January gives 0 + 1 = 1.
        picker.setRangeStart(1996, 1, 1);

        picker.setRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        // The picker opens on the birthday already shown, or on today when none is set or it can't
        // be parsed.
        picker.setSelectedItem(getCalendar().get(Calendar.YEAR), getCalendar().get(Calendar.MONTH) + 1, getCalendar().get(Calendar.DAY_OF_MONTH));

        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The text built here is what getCalendar parses back with yyyy-MM-dd and what
                // goSummit sends as the birthday.
                String dateString = year + "-" + month + "-" + day;
                newKidBirthdayTextView.setText(dateString);
            }
        });
        picker.show();
    }

    /**
     * Turns the shown birthday into a Calendar; an empty text and a ParseException both fall back
     * to the current date.
     */
    private Calendar getCalendar() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        Calendar calendar = Calendar.getInstance();

        if (!TextUtils.isEmpty(newKidBirthdayTextView.getText().toString())) {
            try {
                date = sdf.parse(newKidBirthdayTextView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }

        } else {
            date = new Date();
        }
        if (null != date) {
            calendar.setTime(date);
        }

        return calendar;
    }

    private void selectImage() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Asks the picker for one cropped image; the result comes back in onActivityResult under
        // request code 10000.
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CityOnlySelectedEvent event) {
        cityCode = event.code;
        cityName = event.name;
        newKidLocationTextView.setText(cityName);
    }


    @Override
    public void onLoadSuccess(Object response, boolean isRefresh) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    /**
     * Routes taps by view id; an id without a case here does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_new_kid_avatar:
                selectImage();
                break;
            case R.id.tv_new_kid_gender:
                secGender();
                break;
            case R.id.tv_new_kid_submit:
                goSummit();
                break;
            case R.id.tv_new_kid_birthday:
                onYearMonthDayPicker(v);
                break;
            case R.id.tv_new_kid_location:
                goChooseCity();
                break;
            case R.id.tv_new_kid_relation:
                secRelation();
                break;
        }
    }

    private void secGender(){
        Intent intent=new Intent(NewKidActivity.this, ModifyGenderActivity.class);
        startActivityForResult(intent,REQUEST_GENDER_CODE);
    }

    private void secRelation(){
        Intent intent=new Intent(NewKidActivity.this, RelationShipActivity.class);
        startActivityForResult(intent,REQUEST_RELATION_CODE);
    }

    private void goChooseCity() {
        Intent intent = new Intent(this, CityListActivity.class);
        // Started without a result request; the chosen city is received through onEvent instead.
        startActivity(intent);
    }

    /**
     * The first missing required field shows a toast and stops the submit; createKid is called
     * only when all of them are set.
     */
    private void goSummit(){
        HashMap<String,String> parameterMap=new HashMap<>();
        String genderText=newKidGenderTextView.getText().toString();
        // Emptiness is checked on the shown texts, but gender, relation and city send the stored
        // genderIndex, relationShip and cityCode, which are set together with those texts.
        if(!TextUtils.isEmpty(genderText)){
            parameterMap.put("gender",genderIndex+"");
        }else{
            XMToast.makeText("请填入孩子的性别",1).show();
            return;
        }
        String name=newKidNicknameEditText.getText().toString();
        if(!TextUtils.isEmpty(name)){
            parameterMap.put("name",name);
        }else{
            XMToast.makeText("请输入正确的昵称",1).show();
            return;
        }

        String brithday=newKidBirthdayTextView.getText().toString();
        if(!TextUtils.isEmpty(brithday)){
            parameterMap.put("birthday",brithday);
        }else{
            XMToast.makeText("请填入孩子的生日",1).show();
            return;
        }

        String relation=newKidRelationTextView.getText().toString();
        if(!TextUtils.isEmpty(relation)){
            parameterMap.put("relation",relationShip);
        }else{
            XMToast.makeText("请填入您与孩子的关系",1).show();
            return;
        }

        String city=newKidLocationTextView.getText().toString();
        if(!TextUtils.isEmpty(city)){
            parameterMap.put("city",cityCode);
        }else{
            XMToast.makeText("请填入城市",1).show();
            return;
        }

        // The description is optional and always sent, as an empty string when left blank.
        String desc=newKidDescEditText.getText().toString();
        if(TextUtils.isEmpty(desc)){
           desc = "";
        }
        parameterMap.put("desc",desc);

        if (!TextUtils.isEmpty(avatarUrl)){
            parameterMap.put("avatar",avatarUrl);
        }else {
            XMToast.makeText("请设置头像",1).show();
            return;
        }

        getPresenter().createKid(parameterMap);
    }

    @Override
    public void onCreateKidSuc(NewKidBean bean) {
        XMToast.makeText("创建小孩成功",1).show();
        // Posted before finish so EventBus subscribers learn that a kid was created.
        EventBus.getDefault().post(new NewKidEvent());
        finish();
    }

    @Override
    public void onUploadImageSuc(String path, String imgUrl) {
        // The local file is shown at once, while the server URL is stored for goSummit.
        Picasso.with(this).load(new File(path)).into(avatarRoundedImageView);
        avatarUrl = imgUrl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick keeps the current values; each
        // branch expects data to be non-null.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_GENDER_CODE:
                    gender=data.getStringExtra("gender");
                    // genderCode arrives as a string and must hold a decimal integer, or
                    // Integer.parseInt throws.
                    genderIndex= Integer.parseInt(data.getStringExtra("genderCode"));
                    newKidGenderTextView.setText(gender);
                    break;

                case REQUEST_RELATION_CODE:
                    // parentIndex becomes -1 when no id extra is present.
                    parentIndex=data.getIntExtra("id",-1);
                    relationShip=data.getStringExtra("title");
                    newKidRelationTextView.setText(relationShip);
                    break;
                case 10000:
                    List<String> result = data.getStringArrayListExtra("extra_result");
                    // Only the first picked path is uploaded; a null or empty list does nothing.
                    if (result != null && !result.isEmpty()) {
                        String path = result.get(0);
                        getPresenter().upLoadImg(path);
                    }
                    break;
            }
        }
    }
}
