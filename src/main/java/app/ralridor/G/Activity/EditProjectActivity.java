/*
 * Lets the user rename an existing project stored in the default Realm. onCreate finds the views,
 * reads the theme from the settings row with ID 0, and colors the screen from the system night
 * mode and that theme. It then loads the project named by the intent's ID extra into the title
 * field. A save trims the title, refuses blank input, and changes the loaded managed ProjectModel
 * in a write transaction before returning to ProjectActivity. The Realm and the loaded model are
 * held in fields from onCreate until onDestroy closes the Realm.
 */
package app.ralridor.G.Activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.ralridor.C.Model.NewDataModel;
import app.ralridor.G.Model.ProjectModel;
import app.ralridor.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.realm.Realm;

// 프로젝트 수정 액티비티

public class EditProjectActivity extends AppCompatActivity {

    // Realm
    private Realm realm;

    // 데이터를 담는 모델
    private ProjectModel projectModel;
    private NewDataModel newDataModel;

    // 전달 변수 초기화
    private int selectedTheme;

    // 아이템 초기화
    private String editProjectTitle;

    // 뷰 초기화
    private LinearLayout ll_editProjectActivity;
    private ImageButton ib_editProjectBackButton;
    private TextView tv_editProjectActivity;
    private EditText et_editProjectTitle;
    private TextView tv_editProjectTitleCount;
    private FloatingActionButton fab_editProjectList;

    // Back 버튼 처리
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // Registered in onCreate as enabled, so the system Back gesture always goes through
        // backButtonMethod instead of only finishing this screen.
        @Override
        public void handleOnBackPressed() {
            // 기기의 Back 버튼을 눌러도 프로젝트 화면으로 돌아간다
            backButtonMethod();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before mFindView runs, because the theme code, the loading
        // step and the listeners all use the view fields it fills.
        setContentView(R.layout.g_activity_edit_project);


        //--------------------------------------------------------------------------------------------------//
        // 0. View 선언
        //--------------------------------------------------------------------------------------------------//
        mFindView();


        //--------------------------------------------------------------------------------------------------//
        // 1. Realm
        //--------------------------------------------------------------------------------------------------//
        // realm 초기화
        realm = Realm.getDefaultInstance();

        // realm의 데이터 중 ID가 번호에 해당되는 친구를 검색한다
        newDataModel = realm.where(NewDataModel.class).equalTo("_newData_ID", 0).findFirst();

        // 테마 번호를 설정
        if(newDataModel != null){
            // With no settings row with ID 0, selectedTheme stays 0 and the default theme is used
            // in light mode.
            selectedTheme = newDataModel.get_newData_selectedTheme();
        }


        //--------------------------------------------------------------------------------------------------//
        // 2. 테마에 따라서 View를 변경한다
        //--------------------------------------------------------------------------------------------------//
        // 기기 고유의 night mode 설정을 받아오는 configuration
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // 다크모드
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_YES){
            // System dark mode overrides the stored theme, because selectedTheme is not read here.
            // LAYOUT_STABLE alone clears the light status bar flag, so the icons stay light. An
            // undefined night mode matches neither branch and leaves the layout's colors.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));

            ll_editProjectActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
            ib_editProjectBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
            ib_editProjectBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
            tv_editProjectActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
            et_editProjectTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
            et_editProjectTitle.setTextColor(getColor(R.color.night_backbutton_color));
            fab_editProjectList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
        }

        // 화이트모드
        if(nightModeFlags == Configuration.UI_MODE_NIGHT_NO){

            // 기본 테마
            if(selectedTheme == 0){
                // LIGHT_STATUS_BAR gives dark icons on the light bar color set next. In light
                // mode, theme numbers other than 0, 1 and 2 match no block and leave the layout
                // colors unchanged.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.app_addyear_activity_color, null));

                ll_editProjectActivity.setBackgroundColor(getColor(R.color.app_addyear_activity_color));
                ib_editProjectBackButton.setBackgroundTintList(getColorStateList(R.color.app_addyear_activity_color));
                ib_editProjectBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_editProjectActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_editProjectTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.app_background_addterm_edittext, null));
                et_editProjectTitle.setTextColor(getColor(R.color.black));
                fab_editProjectList.setBackgroundTintList(getColorStateList(R.color.app_primary_variant_color));
            }

            // Cerulean
            if(selectedTheme == 1){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().setStatusBarColor(getResources().getColor(R.color.cerulean_addyear_activity_color, null));

                ll_editProjectActivity.setBackgroundColor(getColor(R.color.cerulean_addyear_activity_color));
                ib_editProjectBackButton.setBackgroundTintList(getColorStateList(R.color.cerulean_addyear_activity_color));
                ib_editProjectBackButton.setImageTintList(getColorStateList(R.color.app_main_activity_calendar_text_color));
                tv_editProjectActivity.setTextColor(getColor(R.color.app_main_activity_calendar_text_color));
                et_editProjectTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.cerulean_background_addterm_edittext, null));
                et_editProjectTitle.setTextColor(getColor(R.color.black));
                fab_editProjectList.setBackgroundTintList(getColorStateList(R.color.cerulean_fab_color));
            }

            // Night
            if(selectedTheme == 2){
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(getResources().getColor(R.color.night_addyear_activity_color, null));
                // The Night theme is the only case that recolors the navigation bar. The system
                // dark mode branch does not touch it.
                getWindow().setNavigationBarColor(getResources().getColor(R.color.night_navigation_bar_color, null));

                ll_editProjectActivity.setBackgroundColor(getColor(R.color.night_addyear_activity_color));
                ib_editProjectBackButton.setBackgroundTintList(getColorStateList(R.color.night_addyear_activity_color));
                ib_editProjectBackButton.setImageTintList(getColorStateList(R.color.night_addyear_activity_text_color));
                tv_editProjectActivity.setTextColor(getColor(R.color.night_addyear_activity_text_color));
                et_editProjectTitle.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.night_background_addterm_edittext, null));
                et_editProjectTitle.setTextColor(getColor(R.color.night_backbutton_color));
                fab_editProjectList.setBackgroundTintList(getColorStateList(R.color.night_main_activity_today_dark_color));
            }
        }


        //--------------------------------------------------------------------------------------------------//
        // 뒤로가기 버튼
        //--------------------------------------------------------------------------------------------------//
        // 뒤로가기 버튼을 클릭하면 기존 화면으로 돌아간다
        ib_editProjectBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shares its exit with the system Back callback and a successful save.
                // Leaving this way discards any unsaved edit, since nothing is written here.
                backButtonMethod();
            }
        });


        //--------------------------------------------------------------------------------------------------//
        // EditText Cursor를 맨 뒤로 옮기고 저장된 프로젝트 데이터 불러오기
        //--------------------------------------------------------------------------------------------------//
        // 전달받은 인텐트를 관리하는 친구
        Intent intent = getIntent();
        // When the extra is missing, the ID falls back to 0, so the screen loads the project whose
        // ID is 0, if one exists.
        int projectID = intent.getIntExtra("intent_projectID", 0);

        // 데이터를 테이블에서 검색해서 미리 표시해 둔다
        projectModel = realm.where(ProjectModel.class).equalTo("_project_ID", projectID).findFirst();
        // When no project matches, projectModel stays null and the field keeps the layout's own
        // text. The save path then finds no row to change.
        if (projectModel != null) {
            editProjectTitle = projectModel.get_project_title();
            et_editProjectTitle.setText(editProjectTitle);
            // Moves the cursor after the loaded title. mFindView ran before the text was set, so
            // it could not place the cursor here.
            et_editProjectTitle.setSelection(et_editProjectTitle.getText().length());
        }

        // 글자 카운트
        String countString = et_editProjectTitle.getText().length() + "/120";
        // The counter is set here, after setText, because the watcher is attached only below. A
        // loaded title "Budget" shows 6/120.
        tv_editProjectTitleCount.setText(countString);



        //--------------------------------------------------------------------------------------------------//
        // 프로젝트 제목 화면 EditText
        //--------------------------------------------------------------------------------------------------//
        // edittext를 Watch해서 텍스트의 길이를 측정한다
        et_editProjectTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps editProjectTitle equal to the trimmed live text. The FAB handler reads the
                // field again before saving, so this value does not decide what is written.
                editProjectTitle = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts untrimmed characters. For example, "Budget  " shows 8/120 while "Budget"
                // would be saved.
                String countString = s.toString().length() + "/120";
                tv_editProjectTitleCount.setText(countString);
            }
        });


        //--------------------------------------------------------------------------------------------------//
        // 완료 FAB를 누른 경우
        //--------------------------------------------------------------------------------------------------//
        fab_editProjectList.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // 앞뒤 여백을 제거한다
                editProjectTitle = et_editProjectTitle.getText().toString().trim();

                // 제목 데이터가 공백일 경우 에러메세지 출력
                if (TextUtils.isEmpty(editProjectTitle)) {
                    // A blank or whitespace-only title shows an inline error and keeps the screen
                    // open. The stored title is left as it was.
                    String msg = getString(R.string.empty_field);
                    et_editProjectTitle.setError(msg);
                }
                else {

                    // 데이터를 RealmDB의 ProjectModel에 저장
                    addTermToDB(editProjectTitle);

                    // 수정이 완료되었습니다 Toast
                    String msg = getString(R.string.project_edited);
                    // This toast is shown after addTermToDB returns, whether or not a row was
                    // changed.
                    Toast.makeText(EditProjectActivity.this, msg, Toast.LENGTH_SHORT).show();
                    // 프로젝트 화면으로 넘어간다
                    backButtonMethod();
                }
            }
        });



        //--------------------------------------------------------------------------------------------------//
        // 3. Back button
        //--------------------------------------------------------------------------------------------------//
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }



    // ----- 프로젝트 수정 메소드 ----- //
    private void addTermToDB(String s) {
        // With no loaded project there is no row to update, so no transaction is opened.
        if (projectModel == null) {
            return;
        }
        // projectModel came from findFirst, so it is a managed object, and its setter must run
        // inside this synchronous write transaction. The new title is written to that same row,
        // which keeps its ID and position.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // 사용자가 수정한 title 값으로 객체를 변경된 객체로 교체한다
                projectModel.set_project_title(s);

                realm.copyToRealmOrUpdate(projectModel);
            }
        });
    }



    // ----- 완료버튼의 행동을 결정하는 메소드 -----
    // 프로젝트 화면으로 넘어간다
    private void backButtonMethod() {
        Intent intent = new Intent(EditProjectActivity.this, ProjectActivity.class);
        // CLEAR_TOP brings an existing ProjectActivity in the task to the front by removing the
        // activities above it, instead of stacking another copy. finish() then closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes the Realm opened in onCreate, which also makes the managed projectModel unusable
        // from here on. The null check covers a destroy that happens before the field was
        // assigned.
        if (realm != null){
            realm.close();
        }
    }


    /**
     * Called before all other setup, which uses these fields. Unlike the add screen, it does not
     * move the cursor here, because the title is loaded later in onCreate and the cursor is placed
     * there.
     */
    private void mFindView(){
        ll_editProjectActivity = findViewById(R.id.ll_editProjectActivity);
        ib_editProjectBackButton = findViewById(R.id.ib_editProjectBackButton);
        tv_editProjectActivity = findViewById(R.id.tv_editProjectActivity);
        et_editProjectTitle = findViewById(R.id.et_editProjectTitle);
        et_editProjectTitle.setCursorVisible(true);
        et_editProjectTitle.requestFocus();
        tv_editProjectTitleCount = findViewById(R.id.tv_editProjectTitleCount);
        fab_editProjectList = findViewById(R.id.fab_editProjectList);
    }

}
