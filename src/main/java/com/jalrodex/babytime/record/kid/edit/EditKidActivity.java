/*
 * Lets the user edit an existing kid's profile. On create, it asks EditKidPresenter for the kid's
 * current info using the babyId extra and fills the form with it. Gender and relation come back
 * through onActivityResult from their picker screens. A picked photo is uploaded first and only
 * its returned URL is kept, and the city arrives as a CityOnlySelectedEvent over EventBus. Each
 * choice is stored in a field next to the text shown for it, goSubmit checks those fields and
 * sends them to the presenter, and a successful update closes the screen.
 */
package com.jalrodex.babytime.record.kid.edit;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.DatePicker;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.jalrodex.babytime.R;
import com.jalrodex.babytime.location.city_only.CityListActivity;
import com.jalrodex.babytime.location.city_only.CityOnlySelectedEvent;
import com.jalrodex.common.activity.BaseMvpActivity;
import com.jalrodex.common.activity.PhotoPickerActivity;
import com.jalrodex.common.util.XMToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditKidActivity extends BaseMvpActivity<IEditKidView, EditKidPresenter> implements IEditKidView,
        View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell the relation picker and the gender picker
     * apart; the photo picker uses the literal 10000 instead.
     */
    private static final int REQUEST_KID_RELATION_CODE = 1;
    private static final int REQUEST_KID_GENDER_CODE = 2;
    private RoundedImageView rivAvatar;
    private LinearLayout llNewKidAvatar;
    private EditText etNickName;
    private LinearLayout llGender;
    private TextView tvGender;
    private LinearLayout llBirthday;
    private TextView tvBirthday;
    private EditText etDesc;
    private LinearLayout llCity;
    private TextView tvCity;
    private TextView tvRelationShip;
    private LinearLayout llRelationShip;
    private LinearLayout llKid;
    private TextView tvKidId;
    private TextView tvCopy;
    private TextView tvSubmmit;
    /**
     * These values are what submit sends: they are seeded by setKidDefaultInfo and replaced as the
     * user picks new ones, while name and desc are read from their EditTexts only at submit time.
     */
    private String avatar;
    private String name;
    private String gender;
    private String birthday;
    private String cityName;
    private String cityCode;
    private String relation;
    private String desc;
    private String id;
    /**
     * genderCode is the code sent in the update and passed to ModifyGenderActivity, while gender
     * holds only its display text.
     */
    private String genderCode;
    private String babyId;
    private EditKidBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editkid;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets onEvent receive the city posted by CityListActivity; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        setTitle("修改小孩");
        // babyId is used to load the profile, is sent with the update, is shown as the kid id and
        // is what the copy button puts on the clipboard.
        babyId = getIntent().getStringExtra("babyId");
        initView();
    }

    private void initView() {
        llNewKidAvatar = (LinearLayout) findViewById(R.id.ll_new_kid_avatar);
        llNewKidAvatar.setOnClickListener(this);
        rivAvatar = (RoundedImageView) findViewById(R.id.riv_avatar);
        etNickName = (EditText) findViewById(R.id.et_new_kid_nickname);
        llGender = (LinearLayout) findViewById(R.id.ll_gener);
        llGender.setOnClickListener(this);
        tvGender = (TextView) findViewById(R.id.tv_new_kid_gender);
        llBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
        llBirthday.setOnClickListener(this);
        tvBirthday = (TextView) findViewById(R.id.tv_birthday);
        llCity = (LinearLayout) findViewById(R.id.ll_city);
        llCity.setOnClickListener(this);
        tvCity = (TextView) findViewById(R.id.tv_location);
        llRelationShip = (LinearLayout) findViewById(R.id.ll_relationship);
        llRelationShip.setOnClickListener(this);
        tvRelationShip = (TextView) findViewById(R.id.tv_relation);
        llKid = (LinearLayout) findViewById(R.id.ll_kid_id);
        tvKidId = (TextView) findViewById(R.id.tv_kid_id);
        tvCopy = (TextView) findViewById(R.id.tv_new_kid_copy);
        tvCopy.setOnClickListener(this);
        etDesc = (EditText) findViewById(R.id.et_desc);
        tvSubmmit = (TextView) findViewById(R.id.tv_new_kid_submit);
        tvSubmmit.setOnClickListener(this);
        // The load starts only after every view is bound, because setKidDefaultInfo writes into
        // these views when the response arrives.
        presenter.requestKidInfo(babyId);
    }

    /**
     * Receives the city chosen in CityListActivity; the code is what goSubmit checks and sends,
     * and the name is only displayed.
     */
    @Subscribe
    public void onEvent(CityOnlySelectedEvent event) {
        cityCode = event.code;
        cityName = event.name;
        tvCity.setText(cityName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_kid_avatar://头像
                goSecAvatar();
                break;
            case R.id.ll_gener://性别
                goSecGender();
                break;
            case R.id.ll_birthday://出生日期
                onYearMonthDayPicker(view);
                break;
            case R.id.ll_city://城市
                goSecCity();
                break;
            case R.id.ll_relationship://与孩子的关系
                goSecRelation();
                break;
            case R.id.tv_new_kid_copy://关联码复制
                goCopy();
                break;
            case R.id.tv_new_kid_submit://提交修改
                goSubmit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order (avatar, nickname, gender code, birthday, city code, relation), and the
     * first missing one shows a toast and stops; the description is optional.
     */
    private void goSubmit() {
        if (TextUtils.isEmpty(avatar)) {
            XMToast.makeText("请选择头像", Toast.LENGTH_SHORT).show();
        } else {
            // The nickname is trimmed, so a name of only spaces counts as empty.
            name = etNickName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                XMToast.makeText("请填写昵称", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(genderCode)) {
                XMToast.makeText("请选择性别", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(birthday)) {
                XMToast.makeText("请选择出生日期", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(cityCode)) {
                XMToast.makeText("请选择城市", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(relation)) {
                XMToast.makeText("请选择您与孩子的关系", Toast.LENGTH_SHORT).show();
            } else {
                desc = etDesc.getText().toString().trim();
                presenter.updateKidInfo(avatar, name, genderCode, birthday, cityCode, relation, babyId, desc);
            }
        }
    }

    public void onYearMonthDayPicker(View view) {
        DatePicker picker = new DatePicker(this);
        picker.setAnimationStyle(R.style.Animation_DialogPicker);
        Calendar c = Calendar.getInstance();
        // The selectable range is 1996-01-01 to today; Calendar.MONTH counts from zero, so in
        // March it is 2 and the picker gets 3.
        picker.setRangeStart(1996, 1, 1);//开始日期
        picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));//结束日期
        // Preselects the date currently shown in tvBirthday, or today when that text is blank or
        // can't be parsed.
        picker.setSelectedItem(getCalendar().get(Calendar.YEAR), getCalendar().get(Calendar.MONTH) + 1, getCalendar().get(Calendar.DAY_OF_MONTH));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picked parts are joined with dashes, so "2020", "03" and "05" become
                // 2020-03-05, which getCalendar parses back with yyyy-MM-dd the next time the
                // picker opens.
                String dateString = year + "-" + month + "-" + day;
                tvBirthday.setText(dateString);
                birthday = dateString;
            }
        });
        picker.show();
    }

    /**
     * Turns the tvBirthday text into a Calendar with the yyyy-MM-dd pattern; empty text or a
     * ParseException falls back to the current date, so the caller always gets a usable Calendar.
     */
    private Calendar getCalendar() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date date;
        if (!TextUtils.isEmpty(tvBirthday.getText().toString())) {
            try {
                date = sdf.parse(tvBirthday.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                date = new Date();
            }
        } else {
            date = new Date();
        }
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    //上传头像
    private void goSecAvatar() {
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        // Asks for one cropped image, whose path comes back under request code 10000 as the
        // extra_result list.
        intent.putExtra("max_num", 1);
        intent.putExtra("extra_is_crop", true);
        startActivityForResult(intent, 10000);
    }

    //复制关联码
    private void goCopy() {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies babyId, the same value setKidDefaultInfo shows in tvKidId.
        cm.setText(babyId);
    }

    //Step.1选择性别
    private void goSecGender() {
        Intent intent = new Intent(this, ModifyGenderActivity.class);
        // The current code is passed so the gender screen can preselect it.
        intent.putExtra("genderCode", genderCode);
        startActivityForResult(intent, REQUEST_KID_GENDER_CODE);
    }

    //Step.2选择城市
    private void goSecCity() {
        Intent intent = new Intent(this, CityListActivity.class);
        // Started without a request code because the chosen city comes back through the onEvent
        // subscriber, not onActivityResult.
        startActivity(intent);
    }

    //Step.3选择小孩关系
    private void goSecRelation() {
        Intent intent = new Intent(this, RelationShipActivity.class);
        startActivityForResult(intent, REQUEST_KID_RELATION_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored and leave every field as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_KID_RELATION_CODE) {
                // The relation id is read as an int, defaulting to 0, and stored as a string (id 3
                // becomes "3"); the title is only displayed.
                id = "" + data.getIntExtra("id", 0);
                relation = id;
                tvRelationShip.setText(data.getStringExtra("title"));
            }
            if (requestCode == REQUEST_KID_GENDER_CODE) {
                genderCode = data.getStringExtra("genderCode");
                gender = data.getStringExtra("gender");
                tvGender.setText(gender);
            }
            if (requestCode == 10000) {
                List<String> list = data.getStringArrayListExtra(
                        "extra_result");
                // A null or empty selection means no photo was picked, so nothing is uploaded.
                if (null == list || list.isEmpty()) {
                    return;
                }
                String imgPath = list.get(0);
                // avatar is not set here; it changes only when the upload succeeds and
                // onUploadImageSuc receives the server URL, so submit sends that URL and not the
                // local path.
                presenter.upLoadImg(imgPath);
            }
        }
    }

    @Override
    public void onLoadSuccess(EditKidBean bean, boolean refresh) {
        // A null bean is ignored and the form keeps its current contents.
        if (bean != null) {
            this.bean = bean;
            setKidDefaultInfo(bean);
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //修改小孩资料成功
    @Override
    public void updateKidInfoSuc() {
        // After a successful update, shows a toast and then closes this screen.
        XMToast.makeText("资料修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    //图片上传成功
    @Override
    public void onUploadImageSuc(String s) {
        // Shows the uploaded image and stores its URL as the avatar that submit will send.
        Picasso.with(this).load(s).fit().into(rivAvatar);
        avatar = s;
    }

    //获取小孩默认信息
    private void setKidDefaultInfo(EditKidBean bean) {
        id = bean.getParentRelation().getValue();
        relation = bean.getParentRelation().getName();
        avatar = bean.getAvatar();
        gender = bean.getGender().getName();
        genderCode = bean.getGender().getValue();
        birthday = bean.getBirth();
        cityName = bean.getCity().getValue();
        cityCode = bean.getCity().getValue();
        relation = bean.getParentRelation().getValue();
        desc = bean.getDesc();
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            Picasso.with(this).load(bean.getAvatar()).fit().into(rivAvatar);
        }
        etNickName.setText(bean.getName());
        tvGender.setText(bean.getGender().getName());
        tvBirthday.setText(bean.getBirth());
        tvCity.setText(bean.getCity().getName());
        tvRelationShip.setText(bean.getParentRelation().getName());
        // The kid id shown is the babyId from the Intent, not a field of the bean.
        tvKidId.setText(babyId);
        etDesc.setText(bean.getDesc());
    }

    @NonNull
    @Override
    public EditKidPresenter createPresenter() {
        return new EditKidPresenter();
    }
}
