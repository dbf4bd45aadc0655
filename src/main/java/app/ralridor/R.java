package app.ralridor;

public final class R {
  private R() {
  }

  public static final class array {
    private array() {
    }

    public static final int com_google_android_gms_fonts_certs = 2130903040;

    public static final int com_google_android_gms_fonts_certs_dev = 2130903041;

    public static final int com_google_android_gms_fonts_certs_prod = 2130903042;

    public static final int preloaded_fonts = 2130903043;
  }

  public static final class color {
    private color() {
    }

    public static final int app_add_dialog_color = 2131099677;

    public static final int app_add_dialog_delete_button_color = 2131099678;

    public static final int app_add_dialog_delete_button_pressed_color = 2131099679;

    public static final int app_add_dialog_edittext_stroke_color = 2131099680;

    public static final int app_add_dialog_notification_text_color = 2131099681;

    public static final int app_add_dialog_pressed_color = 2131099682;

    public static final int app_add_dialog_save_button_color = 2131099683;

    public static final int app_add_dialog_save_button_pressed_color = 2131099684;

    public static final int app_add_year_spinner_dialog_color = 2131099685;

    public static final int app_addyear_activity_color = 2131099686;

    public static final int app_addyear_activity_dark_color = 2131099687;

    public static final int app_addyear_activity_dark_pressed_color = 2131099688;

    public static final int app_counter_text_color = 2131099689;

    public static final int app_dialog_year_cancelButton_color = 2131099690;

    public static final int app_dialog_year_cancelButton_pressed_color = 2131099691;

    public static final int app_dialog_year_deleteButton_color = 2131099692;

    public static final int app_dialog_year_deleteButton_pressed_color = 2131099693;

    public static final int app_flashcardAdapterImage_activity_background_color = 2131099694;

    public static final int app_flashcardAnswer_activity_background_checked_color = 2131099695;

    public static final int app_flashcardAnswer_checked_checkbox_color = 2131099696;

    public static final int app_flashcard_rvlayout_background_checked_color = 2131099697;

    public static final int app_flashcard_rvlayout_background_checked_pressed_color = 2131099698;

    public static final int app_hint_text_color = 2131099699;

    public static final int app_main_activity_calendar_task_count_color = 2131099700;

    public static final int app_main_activity_calendar_task_count_color1 = 2131099701;

    public static final int app_main_activity_calendar_text_color = 2131099702;

    public static final int app_main_activity_calendar_text_light_color = 2131099703;

    public static final int app_main_activity_color = 2131099704;

    public static final int app_main_activity_icon_text_color = 2131099705;

    public static final int app_main_activity_icon_unselected_text_color = 2131099706;

    public static final int app_main_activity_pressed_color = 2131099707;

    public static final int app_main_activity_pressed_dark_color = 2131099708;

    public static final int app_menu_activity_text_color = 2131099709;

    public static final int app_menu_activity_text_light_color = 2131099710;

    public static final int app_monthtask_activity_color = 2131099711;

    public static final int app_monthtask_activity_pressed_color = 2131099712;

    public static final int app_monthtask_activity_pressed_dark_color = 2131099713;

    public static final int app_monthtask_activity_stroke_color = 2131099714;

    public static final int app_ralridor_icon_blue_color = 2131099715;

    public static final int app_notification_timepicker_button_text_color = 2131099716;

    public static final int app_notification_timepicker_textView_color = 2131099717;

    public static final int app_primary_color = 2131099718;

    public static final int app_primary_variant_color = 2131099719;

    public static final int app_primary_variant_light_color = 2131099720;

    public static final int app_primary_variant_super_light_color = 2131099721;

    public static final int app_rvlayout_background_color = 2131099722;

    public static final int app_rvlayout_background_presentmonth_color = 2131099723;

    public static final int app_rvlayout_background_presentmonth_pressed_color = 2131099724;

    public static final int app_rvlayout_background_pressed_color = 2131099725;

    public static final int app_rvlayout_background_pressed_dark_color = 2131099726;

    public static final int app_rvlayout_text_color = 2131099727;

    public static final int app_rvlayout_text_strike_color = 2131099728;

    public static final int app_secondary_color = 2131099729;

    public static final int app_secondary_variant_color = 2131099730;

    public static final int app_snackbar_text_color = 2131099731;

    public static final int app_span_checked_light_color = 2131099732;

    public static final int app_span_checked_light_pressed_color = 2131099733;

    public static final int black = 2131099738;

    public static final int c_textEditorHelpActivity_color = 2131099751;

    public static final int c_textEditorHelpActivity_helpDots_color = 2131099752;

    public static final int c_textEditorHelpActivity_helpDots_dark_color = 2131099753;

    public static final int c_textEditorHelpActivity_helpText_color = 2131099754;

    public static final int c_textEditorHelpActivity_pressed_color = 2131099755;

    public static final int cerulean_add_dialog_color = 2131099762;

    public static final int cerulean_add_dialog_delete_button_color = 2131099763;

    public static final int cerulean_add_dialog_delete_button_pressed_color = 2131099764;

    public static final int cerulean_add_dialog_pressed_color = 2131099765;

    public static final int cerulean_add_dialog_save_button_color = 2131099766;

    public static final int cerulean_add_dialog_save_button_pressed_color = 2131099767;

    public static final int cerulean_addyear_activity_color = 2131099768;

    public static final int cerulean_addyear_activity_okButton_color = 2131099769;

    public static final int cerulean_addyear_activity_okButton_pressed_color = 2131099770;

    public static final int cerulean_fab_color = 2131099771;

    public static final int cerulean_fab_dark_color = 2131099772;

    public static final int cerulean_fab_light_color = 2131099773;

    public static final int cerulean_main_activity_calendar_task_count_color = 2131099774;

    public static final int cerulean_main_activity_color = 2131099775;

    public static final int cerulean_main_activity_pressed_color = 2131099776;

    public static final int cerulean_main_activity_pressed_dark_color = 2131099777;

    public static final int cerulean_monthtask_activity_color = 2131099778;

    public static final int cerulean_monthtask_activity_pressed_color = 2131099779;

    public static final int cerulean_monthtask_activity_stroke_color = 2131099780;

    public static final int cerulean_rvlayout_background_color = 2131099781;

    public static final int cerulean_rvlayout_background_presentmonth_color = 2131099782;

    public static final int cerulean_rvlayout_background_presentmonth_pressed_color = 2131099783;

    public static final int cerulean_rvlayout_background_pressed_color = 2131099784;

    public static final int cerulean_rvlayout_background_pressed_dark_color = 2131099785;

    public static final int cerulean_status_bar_color = 2131099786;

    public static final int day_navigation_bar_color = 2131099798;

    public static final int f_timepicker_text_color = 2131099845;

    public static final int f_timepicker_text_color_night = 2131099846;

    public static final int flashcardAdapterImage_activity_background_color = 2131099847;

    public static final int i_addCourse_dialog_background_color = 2131099852;

    public static final int night_add_dialog_color = 2131100507;

    public static final int night_add_dialog_color_dark = 2131100508;

    public static final int night_add_dialog_color_white = 2131100509;

    public static final int night_add_dialog_delete_button_color = 2131100510;

    public static final int night_add_dialog_delete_button_pressed_color = 2131100511;

    public static final int night_add_dialog_edittext_color = 2131100512;

    public static final int night_add_dialog_pressed_color = 2131100513;

    public static final int night_add_dialog_save_button_color = 2131100514;

    public static final int night_add_dialog_save_button_color1 = 2131100515;

    public static final int night_add_dialog_save_button_pressed_color = 2131100516;

    public static final int night_add_dialog_save_button_pressed_color1 = 2131100517;

    public static final int night_add_dialog_text_color = 2131100518;

    public static final int night_add_dialog_text_color1 = 2131100519;

    public static final int night_addyear_activity_color = 2131100520;

    public static final int night_addyear_activity_text_color = 2131100521;

    public static final int night_addyear_activity_text_color1 = 2131100522;

    public static final int night_backbutton_color = 2131100523;

    public static final int night_backbutton_color1 = 2131100524;

    public static final int night_backbutton_dark_color = 2131100525;

    public static final int night_backbutton_darker_variation_color = 2131100526;

    public static final int night_main_activity_answer_background_color0 = 2131100527;

    public static final int night_main_activity_answer_background_color1 = 2131100528;

    public static final int night_main_activity_answer_background_color2 = 2131100529;

    public static final int night_main_activity_answer_background_color3 = 2131100530;

    public static final int night_main_activity_answer_background_color4 = 2131100531;

    public static final int night_main_activity_answer_color = 2131100532;

    public static final int night_main_activity_answer_foreground_color0 = 2131100533;

    public static final int night_main_activity_answer_foreground_color1 = 2131100534;

    public static final int night_main_activity_answer_foreground_color2 = 2131100535;

    public static final int night_main_activity_answer_foreground_color3 = 2131100536;

    public static final int night_main_activity_answer_foreground_color4 = 2131100537;

    public static final int night_main_activity_answer_text_color = 2131100538;

    public static final int night_main_activity_answer_text_color1 = 2131100539;

    public static final int night_main_activity_calendar_date_color = 2131100540;

    public static final int night_main_activity_calendar_date_color1 = 2131100541;

    public static final int night_main_activity_calendar_date_count_color = 2131100542;

    public static final int night_main_activity_calendar_date_count_color1 = 2131100543;

    public static final int night_main_activity_color = 2131100544;

    public static final int night_main_activity_light_color = 2131100545;

    public static final int night_main_activity_light_color1 = 2131100546;

    public static final int night_main_activity_light_pressed_color = 2131100547;

    public static final int night_main_activity_light_text_color = 2131100548;

    public static final int night_main_activity_pressed_color = 2131100549;

    public static final int night_main_activity_today_color = 2131100550;

    public static final int night_main_activity_today_color0 = 2131100551;

    public static final int night_main_activity_today_colorX = 2131100552;

    public static final int night_main_activity_today_dark_color = 2131100553;

    public static final int night_main_activity_today_dark_color1 = 2131100554;

    public static final int night_main_activity_today_darker_color = 2131100555;

    public static final int night_main_activity_today_darker_color1 = 2131100556;

    public static final int night_navigation_bar_color = 2131100557;

    public static final int night_radiobutton_color = 2131100558;

    public static final int night_rvlayout_background_color = 2131100559;

    public static final int night_rvlayout_background_pressed_color = 2131100560;

    public static final int night_rvlayout_background_pressed_dark_color = 2131100561;

    public static final int night_rvlayout_background_progressbar_color = 2131100562;

    public static final int night_rvlayout_text_dark_color = 2131100563;

    public static final int night_rvlayout_text_dark_color1 = 2131100564;

    public static final int night_spinner_text_color = 2131100565;

    public static final int night_spinner_text_color1 = 2131100566;

    public static final int night_status_bar_color = 2131100567;

    public static final int night_status_bar_pressed_color = 2131100568;

    public static final int night_text_color = 2131100569;

    public static final int night_text_color1 = 2131100570;

    public static final int night_text_dark_color = 2131100571;

    public static final int night_text_dark_color1 = 2131100572;

    public static final int night_timepicker_dialog_color = 2131100573;

    public static final int night_timepicker_dialog_color1 = 2131100574;

    public static final int popup_color = 2131100577;

    public static final int popup_color_darker = 2131100578;

    public static final int popup_icon_color = 2131100579;

    public static final int purple_200 = 2131100588;

    public static final int purple_500 = 2131100589;

    public static final int purple_700 = 2131100590;

    public static final int rate_me_text = 2131100591;

    public static final int snackbar_text_color = 2131100598;

    public static final int snackbar_undo_text_color = 2131100599;

    public static final int teal_200 = 2131100606;

    public static final int teal_700 = 2131100607;

    public static final int white = 2131100635;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int app_background_addmonthtask_press = 2131230843;

    public static final int app_background_addterm_edittext = 2131230844;

    public static final int app_background_addyear_spinner = 2131230845;

    public static final int app_background_circle_other = 2131230846;

    public static final int app_background_circle_today = 2131230847;

    public static final int app_background_daylist_fragment_addlist = 2131230848;

    public static final int app_background_daylist_notification_timepicker = 2131230849;

    public static final int app_background_dialog_adddaylist = 2131230850;

    public static final int app_background_dialog_adddaylist_edittext = 2131230851;

    public static final int app_background_dialog_deletebutton = 2131230852;

    public static final int app_background_dialog_deleteyear = 2131230853;

    public static final int app_background_dialog_deleteyear_cancelbutton = 2131230854;

    public static final int app_background_dialog_deleteyear_deletebutton = 2131230855;

    public static final int app_background_dialog_savebutton = 2131230856;

    public static final int app_background_flashcard_answer_checked_spannedbutton = 2131230857;

    public static final int app_background_flashcard_answer_spannedbutton = 2131230858;

    public static final int app_background_mainactivity_calendar_listcount = 2131230859;

    public static final int app_background_monthtask_addbutton = 2131230860;

    public static final int app_background_popup_menu = 2131230861;

    public static final int app_background_popup_menu_white = 2131230862;

    public static final int app_background_presentmonth_rvlayout = 2131230863;

    public static final int app_background_rvlayout = 2131230864;

    public static final int app_background_rvlayout_cardview = 2131230865;

    public static final int app_background_rvlayout_checkbox = 2131230866;

    public static final int app_background_rvlayout_course_no = 2131230867;

    public static final int app_background_rvlayout_daylist_notificationtime = 2131230868;

    public static final int app_background_rvlayout_flashcard_checked = 2131230869;

    public static final int app_background_rvlayout_flashcard_checked_text = 2131230870;

    public static final int app_background_rvlayout_monthtask_duedate = 2131230871;

    public static final int app_background_rvlayout_monthtask_file = 2131230872;

    public static final int app_background_rvlayout_progressbar = 2131230873;

    public static final int app_background_rvlayout_project_text = 2131230874;

    public static final int app_background_rvlayout_year_text = 2131230875;

    public static final int app_icon = 2131230876;

    public static final int c_background_button_text_editor_help = 2131230887;

    public static final int c_background_dialog_text_editor = 2131230888;

    public static final int cerulean_background_addmonthtask_press = 2131230889;

    public static final int cerulean_background_addterm_edittext = 2131230890;

    public static final int cerulean_background_circle_other = 2131230891;

    public static final int cerulean_background_daylist_fragment_addlist = 2131230892;

    public static final int cerulean_background_dialog_adddaylist = 2131230893;

    public static final int cerulean_background_dialog_adddaylist_edittext = 2131230894;

    public static final int cerulean_background_dialog_deletebutton = 2131230895;

    public static final int cerulean_background_dialog_savebutton = 2131230896;

    public static final int cerulean_background_flashcard_answer_spannedbutton = 2131230897;

    public static final int cerulean_background_mainactivity_calendar_listcount = 2131230898;

    public static final int cerulean_background_monthtask_addbutton = 2131230899;

    public static final int cerulean_background_presentmonth_rvlayout = 2131230900;

    public static final int cerulean_background_rvlayout = 2131230901;

    public static final int cerulean_background_rvlayout_cardview = 2131230902;

    public static final int cerulean_background_rvlayout_course_no = 2131230903;

    public static final int cerulean_background_rvlayout_daylist_notificationtime = 2131230904;

    public static final int cerulean_background_rvlayout_monthtask_duedate = 2131230905;

    public static final int cerulean_background_rvlayout_monthtask_file = 2131230906;

    public static final int cerulean_background_rvlayout_progressbar = 2131230907;

    public static final int cerulean_background_rvlayout_project_text = 2131230908;

    public static final int cerulean_background_rvlayout_year_text = 2131230909;

    public static final int ic_00_today = 2131230936;

    public static final int ic_01_menu = 2131230937;

    public static final int ic_02_arrow_back = 2131230938;

    public static final int ic_03_app_blocking = 2131230939;

    public static final int ic_04_baseline_rate_review = 2131230940;

    public static final int ic_05_sticker_check = 2131230941;

    public static final int ic_06_edit_calendar = 2131230942;

    public static final int ic_07_palette = 2131230943;

    public static final int ic_08_keyboard_arrow_left = 2131230944;

    public static final int ic_09_add = 2131230945;

    public static final int ic_09_check_circle = 2131230946;

    public static final int ic_10_baseline_image = 2131230947;

    public static final int ic_11_baseline_image_not_supported = 2131230948;

    public static final int ic_12_format_bold = 2131230949;

    public static final int ic_13_save = 2131230950;

    public static final int ic_14_radio_button_unchecked = 2131230951;

    public static final int ic_15_marker = 2131230952;

    public static final int ic_16_marker = 2131230953;

    public static final int ic_17_marker = 2131230954;

    public static final int ic_18_marker = 2131230955;

    public static final int ic_19_marker = 2131230956;

    public static final int ic_20_popup_baseline_delete = 2131230957;

    public static final int ic_21_library_add_check = 2131230958;

    public static final int ic_22_format_color_text = 2131230959;

    public static final int ic_23_format_color_text = 2131230960;

    public static final int ic_24_format_color_text = 2131230961;

    public static final int ic_25_format_color_text = 2131230962;

    public static final int ic_26_format_color_text = 2131230963;

    public static final int ic_27_check_box = 2131230964;

    public static final int ic_28_keyboard_arrow_right = 2131230965;

    public static final int ic_29_save_as = 2131230966;

    public static final int ic_30_info = 2131230967;

    public static final int ic_31_baseline_language = 2131230968;

    public static final int ic_32_check_box = 2131230969;

    public static final int ic_33_more_vert_24 = 2131230970;

    public static final int ic_34_note_text_outline = 2131230971;

    public static final int ic_35_help_center = 2131230972;

    public static final int ic_36_article = 2131230973;

    public static final int ic_37_calendar_month = 2131230974;

    public static final int ic_38_calendar_month = 2131230975;

    public static final int ic_39_arrow_down = 2131230976;

    public static final int ic_40_popup_pencil_box = 2131230977;

    public static final int ic_41_view_grid = 2131230978;

    public static final int ic_42_view_list = 2131230979;

    public static final int ic_43_close_box = 2131230980;

    public static final int ic_44_marker = 2131230981;

    public static final int ic_45_format_underlined = 2131230982;

    public static final int ic_46_open_in_new = 2131230983;

    public static final int ic_47_format_strikethrough = 2131230984;

    public static final int ic_48_photo_camera = 2131230985;

    public static final int ic_49_image = 2131230986;

    public static final int ic_50_format_color_text = 2131230987;

    public static final int ic_51_navigate_before = 2131230988;

    public static final int ic_52_clipboard_check = 2131230989;

    public static final int ic_53_database_import = 2131230990;

    public static final int ic_54_database_export = 2131230991;

    public static final int ic_55_bell_badge = 2131230992;

    public static final int ic_56_home_variant = 2131230993;

    public static final int ic_57_check_box = 2131230994;

    public static final int ic_58_attach_file = 2131230995;

    public static final int ic_58_close = 2131230996;

    public static final int ic_59_text_snippet = 2131230997;

    public static final int ic_60_file_tree = 2131230998;

    public static final int ic_61_file_copy = 2131230999;

    public static final int ic_62_format_italic = 2131231000;

    public static final int ic_63_clipboard_check = 2131231001;

    public static final int ic_launcher_background = 2131231012;

    public static final int ic_launcher_foreground = 2131231013;

    public static final int night_background_addmonthtask_press = 2131231084;

    public static final int night_background_addterm_edittext = 2131231085;

    public static final int night_background_addyear_spinner = 2131231086;

    public static final int night_background_circle_other = 2131231087;

    public static final int night_background_circle_today = 2131231088;

    public static final int night_background_daylist_fragment_addlist = 2131231089;

    public static final int night_background_daylist_notification_timepicker = 2131231090;

    public static final int night_background_dialog_adddaylist = 2131231091;

    public static final int night_background_dialog_adddaylist_edittext = 2131231092;

    public static final int night_background_dialog_datepicker = 2131231093;

    public static final int night_background_dialog_deletebutton = 2131231094;

    public static final int night_background_dialog_savebutton = 2131231095;

    public static final int night_background_flashcard_answer_spannedbutton = 2131231096;

    public static final int night_background_mainactivity_calendar_listcount = 2131231097;

    public static final int night_background_presentmonth_rvlayout = 2131231098;

    public static final int night_background_rvlayout = 2131231099;

    public static final int night_background_rvlayout_cardview = 2131231100;

    public static final int night_background_rvlayout_course_no = 2131231101;

    public static final int night_background_rvlayout_monthtask_file = 2131231102;

    public static final int night_background_rvlayout_progressbar = 2131231103;

    public static final int night_background_rvlayout_project_text = 2131231104;

    public static final int night_background_rvlayout_year_text = 2131231105;
  }

  public static final class font {
    private font() {
    }

    public static final int roboto = 2131296256;

    public static final int roboto_condensed_bold = 2131296257;

    public static final int roboto_condensed_regular = 2131296258;

    public static final int roboto_medium = 2131296259;
  }

  public static final class id {
    private id() {
    }

    public static final int adView_bookNote = 2131361862;

    public static final int adView_day = 2131361863;

    public static final int adView_daySubTask = 2131361864;

    public static final int adView_monthTask = 2131361865;

    public static final int adView_project = 2131361866;

    public static final int adView_projectSubTask = 2131361867;

    public static final int adView_year = 2131361868;

    public static final int btn_addEditMonthTaskDateCancel = 2131361904;

    public static final int btn_addEditMonthTaskDateOk = 2131361905;

    public static final int btn_addEditMonthTaskTimeCancel = 2131361906;

    public static final int btn_addEditMonthTaskTimeOk = 2131361907;

    public static final int btn_alertCancel = 2131361908;

    public static final int btn_alertOk = 2131361909;

    public static final int btn_allowNotificationCancel = 2131361910;

    public static final int btn_allowNotificationSettings = 2131361911;

    public static final int btn_settingBackup = 2131361912;

    public static final int btn_settingLanguage = 2131361913;

    public static final int btn_settingRateUs = 2131361914;

    public static final int btn_settingRemoveAds = 2131361915;

    public static final int btn_settingRestore = 2131361916;

    public static final int cb_daySubTaskLayoutCheck = 2131361922;

    public static final int cb_dayTaskLayoutChecked = 2131361923;

    public static final int cb_monthTaskLayoutCheck = 2131361924;

    public static final int cb_projectSubTaskLayoutCheck = 2131361925;

    public static final int cv_bookNoteLayoutClick = 2131361962;

    public static final int cv_dayTaskLayoutClick = 2131361963;

    public static final int cv_monthLayout = 2131361964;

    public static final int cv_projectLayout = 2131361965;

    public static final int cv_yearLayout = 2131361966;

    public static final int cw_addEditMonthTaskDatePick = 2131361967;

    public static final int divider_addDaySubTask = 2131361989;

    public static final int divider_addMonthTask = 2131361990;

    public static final int divider_addProjectSubTask = 2131361991;

    public static final int divider_editDaySubTask = 2131361992;

    public static final int divider_editMonthTask = 2131361993;

    public static final int divider_editProjectSubTask = 2131361994;

    public static final int divider_mainActivity = 2131361995;

    public static final int divider_setting1 = 2131361996;

    public static final int divider_setting2 = 2131361997;

    public static final int divider_setting3 = 2131361998;

    public static final int divider_setting4 = 2131361999;

    public static final int divider_setting5 = 2131362000;

    public static final int divider_setting6 = 2131362001;

    public static final int et_addBookNoteText = 2131362025;

    public static final int et_addDaySubTaskName = 2131362026;

    public static final int et_addDayTaskTitle = 2131362027;

    public static final int et_addMonthTaskName = 2131362028;

    public static final int et_addProjectSubTaskName = 2131362029;

    public static final int et_addProjectTaskTitle = 2131362030;

    public static final int et_addProjectTitle = 2131362031;

    public static final int et_editBookNoteText = 2131362032;

    public static final int et_editBookNoteWebUrl = 2131362033;

    public static final int et_editDaySubTaskName = 2131362034;

    public static final int et_editDayTaskTitle = 2131362035;

    public static final int et_editMonthTaskName = 2131362036;

    public static final int et_editProjectSubTaskName = 2131362037;

    public static final int et_editProjectTaskTitle = 2131362038;

    public static final int et_editProjectTitle = 2131362039;

    public static final int fab_addDayTask = 2131362043;

    public static final int fab_addProjectList = 2131362044;

    public static final int fab_addYear = 2131362045;

    public static final int fab_bookNoteGrid = 2131362046;

    public static final int fab_bookNoteList = 2131362047;

    public static final int fab_dayTaskAdd = 2131362048;

    public static final int fab_editDayTaskList = 2131362049;

    public static final int fab_editProjectList = 2131362050;

    public static final int fab_okLanguage = 2131362051;

    public static final int fab_projectAdd = 2131362052;

    public static final int fab_selectCopy = 2131362053;

    public static final int fab_yearAdd = 2131362054;

    public static final int fl_bookNoteGrid = 2131362066;

    public static final int fl_bookNoteList = 2131362067;

    public static final int frameLayout_bookNote = 2131362072;

    public static final int ib_addBookNoteBackButton = 2131362091;

    public static final int ib_addBookNoteBold = 2131362092;

    public static final int ib_addBookNoteCameraGallery = 2131362093;

    public static final int ib_addBookNoteClear = 2131362094;

    public static final int ib_addBookNoteColorText = 2131362095;

    public static final int ib_addBookNoteHideImage = 2131362096;

    public static final int ib_addBookNoteHighlighter = 2131362097;

    public static final int ib_addBookNoteItalic = 2131362098;

    public static final int ib_addBookNoteStrikethrough = 2131362099;

    public static final int ib_addBookNoteTextHelpButton = 2131362100;

    public static final int ib_addBookNoteUnderline = 2131362101;

    public static final int ib_addBookNoteWebsite = 2131362102;

    public static final int ib_addDaySubTaskDate = 2131362103;

    public static final int ib_addDaySubTaskDate_cancel = 2131362104;

    public static final int ib_addDaySubTaskFile = 2131362105;

    public static final int ib_addDaySubTaskFile_cancel = 2131362106;

    public static final int ib_addDayTaskBackButton = 2131362107;

    public static final int ib_addMonthTaskDate = 2131362108;

    public static final int ib_addMonthTaskDate_cancel = 2131362109;

    public static final int ib_addMonthTaskFile = 2131362110;

    public static final int ib_addMonthTaskFile_cancel = 2131362111;

    public static final int ib_addProjectBackButton = 2131362112;

    public static final int ib_addProjectSubTaskDate = 2131362113;

    public static final int ib_addProjectSubTaskDate_cancel = 2131362114;

    public static final int ib_addProjectSubTaskFile = 2131362115;

    public static final int ib_addProjectSubTaskFile_cancel = 2131362116;

    public static final int ib_addYearBackButton = 2131362117;

    public static final int ib_bookNoteBackButton = 2131362118;

    public static final int ib_bookNoteGridListFragment = 2131362119;

    public static final int ib_bookNoteImageLayout_delete = 2131362120;

    public static final int ib_bookNoteLayoutDelete = 2131362121;

    public static final int ib_daySubTaskBackButton = 2131362122;

    public static final int ib_daySubTaskLayoutEditDelete = 2131362123;

    public static final int ib_dayTaskBackButton = 2131362124;

    public static final int ib_dayTaskLayoutEditDelete = 2131362125;

    public static final int ib_editBookNoteBackButton = 2131362126;

    public static final int ib_editBookNoteBold = 2131362127;

    public static final int ib_editBookNoteCameraGallery = 2131362128;

    public static final int ib_editBookNoteClear = 2131362129;

    public static final int ib_editBookNoteColorText = 2131362130;

    public static final int ib_editBookNoteHideImage = 2131362131;

    public static final int ib_editBookNoteHighlighter = 2131362132;

    public static final int ib_editBookNoteItalic = 2131362133;

    public static final int ib_editBookNoteStrikethrough = 2131362134;

    public static final int ib_editBookNoteTextHelpButton = 2131362135;

    public static final int ib_editBookNoteUnderline = 2131362136;

    public static final int ib_editBookNoteWebsite = 2131362137;

    public static final int ib_editDaySubTaskDate = 2131362138;

    public static final int ib_editDaySubTaskDate_cancel = 2131362139;

    public static final int ib_editDaySubTaskFile = 2131362140;

    public static final int ib_editDaySubTaskFile_cancel = 2131362141;

    public static final int ib_editDayTaskBackButton = 2131362142;

    public static final int ib_editMonthTaskDate = 2131362143;

    public static final int ib_editMonthTaskDate_cancel = 2131362144;

    public static final int ib_editMonthTaskFile = 2131362145;

    public static final int ib_editMonthTaskFile_cancel = 2131362146;

    public static final int ib_editProjectBackButton = 2131362147;

    public static final int ib_editProjectSubTaskDate = 2131362148;

    public static final int ib_editProjectSubTaskDate_cancel = 2131362149;

    public static final int ib_editProjectSubTaskFile = 2131362150;

    public static final int ib_editProjectSubTaskFile_cancel = 2131362151;

    public static final int ib_expandBookNoteImageBackButton = 2131362152;

    public static final int ib_mainPresentMonthButton = 2131362153;

    public static final int ib_mainSettingsButton = 2131362154;

    public static final int ib_monthBackButton = 2131362155;

    public static final int ib_monthTaskBackButton = 2131362156;

    public static final int ib_monthTaskLayoutEditDelete = 2131362157;

    public static final int ib_projectBackButton = 2131362158;

    public static final int ib_projectLayoutArrowTaskExpand = 2131362159;

    public static final int ib_projectLayoutEditDelete = 2131362160;

    public static final int ib_projectSubTaskBackButton = 2131362161;

    public static final int ib_projectSubTaskLayoutEditDelete = 2131362162;

    public static final int ib_projectTaskLayoutEditDelete = 2131362163;

    public static final int ib_settingBackButton = 2131362164;

    public static final int ib_yearBackButton = 2131362165;

    public static final int ib_yearLayoutDelete = 2131362166;

    public static final int iv_bookNoteEmptyGrid = 2131362188;

    public static final int iv_bookNoteEmptyList = 2131362189;

    public static final int iv_bookNoteImageLayout_image = 2131362190;

    public static final int iv_daySubTaskEmptyList = 2131362191;

    public static final int iv_dayTaskEmptyLayout = 2131362192;

    public static final int iv_monthTaskEmptyList = 2131362193;

    public static final int iv_projectEmptyLayout = 2131362194;

    public static final int iv_projectSubTaskEmptyList = 2131362195;

    public static final int iv_textEditorHelpSlideScreen = 2131362196;

    public static final int iv_yearEmptyList = 2131362197;

    public static final int ll_addBookNoteActivity = 2131362214;

    public static final int ll_addBookNoteSpan = 2131362215;

    public static final int ll_addDayTaskActivity = 2131362216;

    public static final int ll_addProjectActivity = 2131362217;

    public static final int ll_addYearActivity = 2131362218;

    public static final int ll_bookNoteActivity = 2131362219;

    public static final int ll_bookNoteLayoutClick = 2131362220;

    public static final int ll_calendar = 2131362221;

    public static final int ll_daySubTaskActivity = 2131362222;

    public static final int ll_daySubTaskLayout = 2131362223;

    public static final int ll_dayTaskActivity = 2131362224;

    public static final int ll_dayTaskLayoutClick = 2131362225;

    public static final int ll_editBookNoteActivity = 2131362226;

    public static final int ll_editBookNoteSpan = 2131362227;

    public static final int ll_editDayTaskActivity = 2131362228;

    public static final int ll_editProjectActivity = 2131362229;

    public static final int ll_mainActivity = 2131362230;

    public static final int ll_mainHeader = 2131362231;

    public static final int ll_monthActivity = 2131362232;

    public static final int ll_monthLayout = 2131362233;

    public static final int ll_monthTaskActivity = 2131362234;

    public static final int ll_monthTaskLayout = 2131362235;

    public static final int ll_projectActivity = 2131362236;

    public static final int ll_projectLayout = 2131362237;

    public static final int ll_projectLayoutClickExpand = 2131362238;

    public static final int ll_projectLayoutTaskExpand = 2131362239;

    public static final int ll_projectSubTaskActivity = 2131362240;

    public static final int ll_projectSubTaskLayout = 2131362241;

    public static final int ll_projectTaskLayoutClick = 2131362242;

    public static final int ll_settingActivity1 = 2131362243;

    public static final int ll_settingActivity2 = 2131362244;

    public static final int ll_textEditorHelp_slideScreenDots = 2131362245;

    public static final int ll_yearActivity = 2131362246;

    public static final int ll_yearLayout = 2131362247;

    public static final int popup_addBookNote_imageCamera = 2131362366;

    public static final int popup_addBookNote_imageGallery = 2131362367;

    public static final int popup_bookNoteImage_delete = 2131362368;

    public static final int popup_bookNoteNote_delete = 2131362369;

    public static final int popup_daySubTask_delete = 2131362370;

    public static final int popup_daySubTask_edit = 2131362371;

    public static final int popup_daytask_copy = 2131362372;

    public static final int popup_daytask_delete = 2131362373;

    public static final int popup_daytask_edit = 2131362374;

    public static final int popup_editBookNote_imageCamera = 2131362375;

    public static final int popup_editBookNote_imageGallery = 2131362376;

    public static final int popup_marker_blue = 2131362377;

    public static final int popup_marker_gold = 2131362378;

    public static final int popup_marker_magenta = 2131362379;

    public static final int popup_marker_navy = 2131362380;

    public static final int popup_marker_olive = 2131362381;

    public static final int popup_monthtask_delete = 2131362382;

    public static final int popup_monthtask_edit = 2131362383;

    public static final int popup_projectSubTask_delete = 2131362384;

    public static final int popup_projectSubTask_edit = 2131362385;

    public static final int popup_project_delete = 2131362386;

    public static final int popup_project_edit = 2131362387;

    public static final int popup_projecttask_delete = 2131362388;

    public static final int popup_projecttask_edit = 2131362389;

    public static final int popup_text_forest_green = 2131362390;

    public static final int popup_text_lavender = 2131362391;

    public static final int popup_text_maroon = 2131362392;

    public static final int popup_text_royal_blue = 2131362393;

    public static final int popup_text_rust = 2131362394;

    public static final int popup_year_delete = 2131362395;

    public static final int rb_bulgarian = 2131362403;

    public static final int rb_ceruleanBlue = 2131362404;

    public static final int rb_copyAllSubTasks = 2131362405;

    public static final int rb_copyUncompletedSubTasks = 2131362406;

    public static final int rb_croatian = 2131362407;

    public static final int rb_czech = 2131362408;

    public static final int rb_danish = 2131362409;

    public static final int rb_dutch = 2131362410;

    public static final int rb_english = 2131362411;

    public static final int rb_finnish = 2131362412;

    public static final int rb_french = 2131362413;

    public static final int rb_german = 2131362414;

    public static final int rb_greek = 2131362415;

    public static final int rb_gunmetelNight = 2131362416;

    public static final int rb_hindi = 2131362417;

    public static final int rb_hungarian = 2131362418;

    public static final int rb_indonesian = 2131362419;

    public static final int rb_italian = 2131362420;

    public static final int rb_japanese = 2131362421;

    public static final int rb_korean = 2131362422;

    public static final int rb_lithuanian = 2131362423;

    public static final int rb_malayalam = 2131362424;

    public static final int rb_norwegian = 2131362425;

    public static final int rb_polish = 2131362426;

    public static final int rb_portuguese = 2131362427;

    public static final int rb_romanian = 2131362428;

    public static final int rb_russian = 2131362429;

    public static final int rb_scienceBlue = 2131362430;

    public static final int rb_simplified_chinese = 2131362431;

    public static final int rb_spanish = 2131362432;

    public static final int rb_swedish = 2131362433;

    public static final int rb_thai = 2131362434;

    public static final int rb_traditional_chinese = 2131362435;

    public static final int rb_turkish = 2131362436;

    public static final int rb_ukrainian = 2131362437;

    public static final int rb_vietnamese = 2131362438;

    public static final int rg_changeLanguage = 2131362442;

    public static final int rg_selectCopy = 2131362443;

    public static final int rg_theme = 2131362444;

    public static final int rv_addBookNoteImageList = 2131362452;

    public static final int rv_bookNoteGrid = 2131362453;

    public static final int rv_bookNoteList = 2131362454;

    public static final int rv_calendarViewFragment = 2131362455;

    public static final int rv_daySubTaskList = 2131362456;

    public static final int rv_dayTaskLayout = 2131362457;

    public static final int rv_editBookNoteImageList = 2131362458;

    public static final int rv_monthLayout = 2131362459;

    public static final int rv_monthTaskList = 2131362460;

    public static final int rv_projectLayout = 2131362461;

    public static final int rv_projectSubTaskList = 2131362462;

    public static final int rv_projectTaskLayout = 2131362463;

    public static final int rv_yearLayout = 2131362464;

    public static final int scrollView_addBookNotePosition = 2131362475;

    public static final int scrollView_editBookNotePosition = 2131362476;

    public static final int scrollView_language = 2131362477;

    public static final int spinner_addYear = 2131362509;

    public static final int ssiv_expandBookNoteImage_image = 2131362519;

    public static final int textView = 2131362556;

    public static final int textviewSpinner = 2131362569;

    public static final int timePicker_addEditMonthTaskTimePick = 2131362571;

    public static final int tv_addBookNoteActivity = 2131362592;

    public static final int tv_addDaySubTaskDate_show = 2131362593;

    public static final int tv_addDaySubTaskFile_show = 2131362594;

    public static final int tv_addDaySubTaskNameCount = 2131362595;

    public static final int tv_addDaySubTaskSave = 2131362596;

    public static final int tv_addDayTaskActivity = 2131362597;

    public static final int tv_addDayTaskTitleCount = 2131362598;

    public static final int tv_addMonthTaskDate_show = 2131362599;

    public static final int tv_addMonthTaskFile_show = 2131362600;

    public static final int tv_addMonthTaskNameCount = 2131362601;

    public static final int tv_addMonthTaskSave = 2131362602;

    public static final int tv_addProjectActivity = 2131362603;

    public static final int tv_addProjectSubTaskDate_show = 2131362604;

    public static final int tv_addProjectSubTaskFile_show = 2131362605;

    public static final int tv_addProjectSubTaskNameCount = 2131362606;

    public static final int tv_addProjectSubTaskSave = 2131362607;

    public static final int tv_addProjectTaskTitle = 2131362608;

    public static final int tv_addProjectTaskTitleCount = 2131362609;

    public static final int tv_addProjectTaskTitleSave = 2131362610;

    public static final int tv_addProjectTitleCount = 2131362611;

    public static final int tv_addYearActivity = 2131362612;

    public static final int tv_addYearSelected = 2131362613;

    public static final int tv_alertMessage = 2131362614;

    public static final int tv_allowNotificationMessage = 2131362615;

    public static final int tv_bookNoteActivity = 2131362616;

    public static final int tv_bookNoteEmptyGrid = 2131362617;

    public static final int tv_bookNoteEmptyList = 2131362618;

    public static final int tv_bookNoteLayoutNumber = 2131362619;

    public static final int tv_bookNoteLayoutText = 2131362620;

    public static final int tv_calendarDayOfMonth = 2131362621;

    public static final int tv_calendarDayTask_notificationOn = 2131362622;

    public static final int tv_calendarDayTask_taskPercentage = 2131362623;

    public static final int tv_cancelBookNoteNoteDelete = 2131362624;

    public static final int tv_cancelDayTaskDelete = 2131362625;

    public static final int tv_cancelProjectDelete = 2131362626;

    public static final int tv_cancelProjectTaskDelete = 2131362627;

    public static final int tv_daySubTaskDate = 2131362628;

    public static final int tv_daySubTaskEmptyList = 2131362629;

    public static final int tv_daySubTaskLayoutFileAdded = 2131362630;

    public static final int tv_daySubTaskLayoutName = 2131362631;

    public static final int tv_daySubTaskLayoutNotificationTime = 2131362632;

    public static final int tv_daySubTaskTitle = 2131362633;

    public static final int tv_daySubTask_addSubTask = 2131362634;

    public static final int tv_dayTaskDate = 2131362635;

    public static final int tv_dayTaskEmptyLayout = 2131362636;

    public static final int tv_dayTaskLayoutTaskNumber = 2131362637;

    public static final int tv_dayTaskLayoutTitle = 2131362638;

    public static final int tv_dayTaskLayout_subTaskDoneCount = 2131362639;

    public static final int tv_deleteBookNoteNote = 2131362640;

    public static final int tv_deleteBookNoteNoteWarning = 2131362641;

    public static final int tv_deleteDayTask = 2131362642;

    public static final int tv_deleteDayTaskWarning = 2131362643;

    public static final int tv_deleteProject = 2131362644;

    public static final int tv_deleteProjectTask = 2131362645;

    public static final int tv_deleteProjectTaskWarning = 2131362646;

    public static final int tv_deleteProjectWarning = 2131362647;

    public static final int tv_deleteYear = 2131362648;

    public static final int tv_deleteYearCancel = 2131362649;

    public static final int tv_deleteYearWarningMessage1 = 2131362650;

    public static final int tv_deleteYearWarningMessage2 = 2131362651;

    public static final int tv_editBookNoteActivity = 2131362652;

    public static final int tv_editBookNoteWebUrlDialog1 = 2131362653;

    public static final int tv_editBookNoteWebUrlDialog2 = 2131362654;

    public static final int tv_editBookNoteWebUrlSave = 2131362655;

    public static final int tv_editDaySubTaskDate_show = 2131362656;

    public static final int tv_editDaySubTaskFile_show = 2131362657;

    public static final int tv_editDaySubTaskNameCount = 2131362658;

    public static final int tv_editDaySubTaskUpdate = 2131362659;

    public static final int tv_editDayTaskActivity = 2131362660;

    public static final int tv_editDayTaskTitleCount = 2131362661;

    public static final int tv_editMonthTaskDate_show = 2131362662;

    public static final int tv_editMonthTaskFile_show = 2131362663;

    public static final int tv_editMonthTaskNameCount = 2131362664;

    public static final int tv_editMonthTaskUpdate = 2131362665;

    public static final int tv_editProjectActivity = 2131362666;

    public static final int tv_editProjectSubTaskDate_show = 2131362667;

    public static final int tv_editProjectSubTaskFile_show = 2131362668;

    public static final int tv_editProjectSubTaskNameCount = 2131362669;

    public static final int tv_editProjectSubTaskUpdate = 2131362670;

    public static final int tv_editProjectTaskTitle = 2131362671;

    public static final int tv_editProjectTaskTitleCount = 2131362672;

    public static final int tv_editProjectTaskTitleUpdate = 2131362673;

    public static final int tv_editProjectTitleCount = 2131362674;

    public static final int tv_fri = 2131362675;

    public static final int tv_mainMonthYear = 2131362676;

    public static final int tv_mainMonthlyButton = 2131362677;

    public static final int tv_mainNotebookButton = 2131362678;

    public static final int tv_mainProjectsButton = 2131362679;

    public static final int tv_mon = 2131362680;

    public static final int tv_monthLayoutMonthName = 2131362681;

    public static final int tv_monthLayoutMonthTaskCount = 2131362682;

    public static final int tv_monthTaskAddTaskButton = 2131362683;

    public static final int tv_monthTaskEmptyList = 2131362684;

    public static final int tv_monthTaskLayoutFileAdded = 2131362685;

    public static final int tv_monthTaskLayoutName = 2131362686;

    public static final int tv_monthTaskLayoutNotificationTime = 2131362687;

    public static final int tv_monthTaskMonthYear = 2131362688;

    public static final int tv_monthYearTitle = 2131362689;

    public static final int tv_projectActivity = 2131362690;

    public static final int tv_projectEmptyLayout = 2131362691;

    public static final int tv_projectLayoutAddTask = 2131362692;

    public static final int tv_projectLayoutNumber = 2131362693;

    public static final int tv_projectLayoutPercentage = 2131362694;

    public static final int tv_projectLayoutTitle = 2131362695;

    public static final int tv_projectSubTaskEmptyList = 2131362696;

    public static final int tv_projectSubTaskLayoutFileAdded = 2131362697;

    public static final int tv_projectSubTaskLayoutName = 2131362698;

    public static final int tv_projectSubTaskLayoutNotificationTime = 2131362699;

    public static final int tv_projectSubTaskProjectTitle = 2131362700;

    public static final int tv_projectSubTaskTitle = 2131362701;

    public static final int tv_projectSubTask_addSubTask = 2131362702;

    public static final int tv_projectTaskLayoutNumber = 2131362703;

    public static final int tv_projectTaskLayoutTitle = 2131362704;

    public static final int tv_sat = 2131362705;

    public static final int tv_scrollView_languageTitle = 2131362706;

    public static final int tv_settingAbout = 2131362707;

    public static final int tv_settingActivity = 2131362708;

    public static final int tv_settingBackup = 2131362709;

    public static final int tv_settingContact = 2131362710;

    public static final int tv_settingLanguage = 2131362711;

    public static final int tv_settingRateUs = 2131362712;

    public static final int tv_settingRemoveAds = 2131362713;

    public static final int tv_settingRestore = 2131362714;

    public static final int tv_settingThemes = 2131362715;

    public static final int tv_settingVersion = 2131362716;

    public static final int tv_settingVersionNumber = 2131362717;

    public static final int tv_sun = 2131362718;

    public static final int tv_textEditorHelp_instruction = 2131362719;

    public static final int tv_textEditorHelp_nextButton = 2131362720;

    public static final int tv_textEditorHelp_previousButton = 2131362721;

    public static final int tv_thu = 2131362722;

    public static final int tv_tue = 2131362723;

    public static final int tv_wed = 2131362724;

    public static final int tv_yearActivity = 2131362725;

    public static final int tv_yearEmptyList = 2131362726;

    public static final int tv_yearLayoutModifiedTimeString = 2131362727;

    public static final int tv_yearLayoutYearNumber = 2131362728;

    public static final int view_dayTaskLayoutDivider = 2131362738;

    public static final int vp2_mainCalendarView = 2131362748;

    public static final int vp_textEditorHelpSlideScreen = 2131362749;
  }

  public static final class layout {
    private layout() {
    }

    public static final int c_dialog_text_editor_help = 2131558431;

    public static final int c_slidelayout_text_editor_help = 2131558432;

    public static final int d_activity_add_day_task = 2131558434;

    public static final int d_activity_day_sub_task = 2131558435;

    public static final int d_activity_day_task = 2131558436;

    public static final int d_activity_edit_day_task = 2131558437;

    public static final int d_activity_main = 2131558438;

    public static final int d_dialog_adddaysubtask = 2131558439;

    public static final int d_dialog_copydaytaskoption = 2131558440;

    public static final int d_dialog_daytask_delete = 2131558441;

    public static final int d_dialog_editdaysubtask = 2131558442;

    public static final int d_fragment_calendar_view = 2131558443;

    public static final int d_rvlayout_calendar_view = 2131558444;

    public static final int d_rvlayout_daysubtask = 2131558445;

    public static final int d_rvlayout_daytask = 2131558446;

    public static final int e_activity_setting = 2131558463;

    public static final int e_dialog_change_language = 2131558464;

    public static final int e_dialog_check_nightmode = 2131558465;

    public static final int e_dialog_restore_message = 2131558466;

    public static final int f_activity_add_year = 2131558467;

    public static final int f_activity_month = 2131558468;

    public static final int f_activity_month_task = 2131558469;

    public static final int f_activity_year = 2131558470;

    public static final int f_dialog_addeditmonthtask_datepicker_day = 2131558471;

    public static final int f_dialog_addeditmonthtask_datepicker_night = 2131558472;

    public static final int f_dialog_addeditmonthtask_timepicker_day = 2131558473;

    public static final int f_dialog_addeditmonthtask_timepicker_night = 2131558474;

    public static final int f_dialog_addmonthtask = 2131558475;

    public static final int f_dialog_alert = 2131558476;

    public static final int f_dialog_allownotification = 2131558477;

    public static final int f_dialog_editmonthtask = 2131558478;

    public static final int f_dialog_year_delete = 2131558479;

    public static final int f_rvlayout_month = 2131558480;

    public static final int f_rvlayout_month_task = 2131558481;

    public static final int f_rvlayout_year = 2131558482;

    public static final int f_spinner_addyear_day = 2131558483;

    public static final int f_spinner_addyear_night = 2131558484;

    public static final int g_activity_add_project = 2131558485;

    public static final int g_activity_edit_project = 2131558486;

    public static final int g_activity_project = 2131558487;

    public static final int g_activity_project_sub_task = 2131558488;

    public static final int g_dialog_addprojectsubtask = 2131558489;

    public static final int g_dialog_editprojectsubtask = 2131558490;

    public static final int g_dialog_project_delete = 2131558491;

    public static final int g_dialog_projecttask_add = 2131558492;

    public static final int g_dialog_projecttask_delete = 2131558493;

    public static final int g_dialog_projecttask_edit = 2131558494;

    public static final int g_rvlayout_project = 2131558495;

    public static final int g_rvlayout_projectsubtask = 2131558496;

    public static final int g_rvlayout_projecttask = 2131558497;

    public static final int h_activity_add_book_note = 2131558498;

    public static final int h_activity_book_note = 2131558499;

    public static final int h_activity_edit_book_note = 2131558500;

    public static final int h_activity_expand_book_note_image = 2131558501;

    public static final int h_dialog_addeditbooknote_url = 2131558502;

    public static final int h_dialog_deletenote_delete = 2131558503;

    public static final int h_fragment_book_note_grid_view = 2131558504;

    public static final int h_fragment_book_note_list_view = 2131558505;

    public static final int h_rvlayout_booknote = 2131558506;

    public static final int h_rvlayout_booknoteimage = 2131558507;
  }

  public static final class menu {
    private menu() {
    }

    public static final int d_menu_daysubtask = 2131689472;

    public static final int d_menu_daytask = 2131689473;

    public static final int f_menu_monthtask = 2131689474;

    public static final int f_menu_year = 2131689475;

    public static final int g_menu_project = 2131689476;

    public static final int g_menu_projectsubtask = 2131689477;

    public static final int g_menu_projecttask = 2131689478;

    public static final int h_menu_addbooknote_image = 2131689479;

    public static final int h_menu_booknote_note = 2131689480;

    public static final int h_menu_booknoteimage_delete = 2131689481;

    public static final int h_menu_editbooknote_image = 2131689482;

    public static final int h_menu_marker_color = 2131689483;

    public static final int h_menu_text_color = 2131689484;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static final int chapter_note1 = 2131755008;

    public static final int chapter_note2 = 2131755009;

    public static final int chapter_note3 = 2131755010;

    public static final int chapter_note4 = 2131755011;

    public static final int ic_launcher = 2131755012;

    public static final int ic_launcher_background = 2131755013;

    public static final int ic_launcher_foreground = 2131755014;

    public static final int ic_launcher_monochrome = 2131755015;
  }

  public static final class string {
    private string() {
    }

    public static final int _1 = 2131951616;

    public static final int _100 = 2131951617;

    public static final int _100_100 = 2131951618;

    public static final int _100_complete = 2131951619;

    public static final int _120_120 = 2131951620;

    public static final int _2022 = 2131951621;

    public static final int _3_4 = 2131951622;

    public static final int _4_6 = 2131951623;

    public static final int abbreviated_april = 2131951624;

    public static final int abbreviated_august = 2131951625;

    public static final int abbreviated_december = 2131951626;

    public static final int abbreviated_february = 2131951627;

    public static final int abbreviated_fri = 2131951628;

    public static final int abbreviated_january = 2131951629;

    public static final int abbreviated_july = 2131951630;

    public static final int abbreviated_june = 2131951631;

    public static final int abbreviated_march = 2131951632;

    public static final int abbreviated_may = 2131951633;

    public static final int abbreviated_mon = 2131951634;

    public static final int abbreviated_november = 2131951635;

    public static final int abbreviated_october = 2131951636;

    public static final int abbreviated_sat = 2131951637;

    public static final int abbreviated_september = 2131951638;

    public static final int abbreviated_sun = 2131951639;

    public static final int abbreviated_thu = 2131951640;

    public static final int abbreviated_tue = 2131951641;

    public static final int abbreviated_wed = 2131951642;

    public static final int about = 2131951670;

    public static final int ad_free = 2131951672;

    public static final int add_monthly_task = 2131951673;

    public static final int add_note = 2131951674;

    public static final int add_project = 2131951675;

    public static final int add_subtask = 2131951676;

    public static final int add_task = 2131951677;

    public static final int add_url = 2131951678;

    public static final int add_website_url_link = 2131951679;

    public static final int add_year = 2131951680;

    public static final int ads_unit_banner = 2131951681;

    public static final int ads_unit_interstitial = 2131951682;

    public static final int alert = 2131951683;

    public static final int app_name = 2131951685;

    public static final int april = 2131951687;

    public static final int august = 2131951688;

    public static final int backup = 2131951689;

    public static final int backup_complete = 2131951690;

    public static final int backup_failed = 2131951691;

    public static final int backup_file_to_directory = 2131951692;

    public static final int blue = 2131951693;

    public static final int bulgarian = 2131951700;

    public static final int camera = 2131951708;

    public static final int cancel = 2131951709;

    public static final int cerulean_blue = 2131951710;

    public static final int change_language = 2131951711;

    public static final int complete = 2131951734;

    public static final int copy = 2131951735;

    public static final int copy_all_subtask = 2131951736;

    public static final int copy_incomplete_subtask = 2131951737;

    public static final int croatian = 2131951739;

    public static final int czech = 2131951740;

    public static final int danish = 2131951741;

    public static final int december = 2131951742;

    public static final int delete = 2131951743;

    public static final int delete_daytask_message = 2131951744;

    public static final int delete_note = 2131951745;

    public static final int delete_note_message = 2131951746;

    public static final int delete_project = 2131951747;

    public static final int delete_project_message = 2131951748;

    public static final int delete_projecttask_message = 2131951749;

    public static final int delete_task = 2131951750;

    public static final int delete_year = 2131951751;

    public static final int delete_year_2023 = 2131951752;

    public static final int delete_year_message = 2131951753;

    public static final int disable_dark_mode = 2131951754;

    public static final int disable_dark_mode_message = 2131951755;

    public static final int do_you_wish_to_remove_this_file = 2131951756;

    public static final int do_you_wish_to_remove_this_notification = 2131951757;

    public static final int drag_drop_available = 2131951758;

    public static final int due_date = 2131951759;

    public static final int dutch = 2131951760;

    public static final int edit = 2131951761;

    public static final int edit_project = 2131951762;

    public static final int edit_task = 2131951763;

    public static final int email_id = 2131951764;

    public static final int empty_field = 2131951765;

    public static final int enable_notification_settings = 2131951766;

    public static final int english = 2131951767;

    public static final int enter_note = 2131951768;

    public static final int enter_project_title = 2131951769;

    public static final int enter_subtask_name = 2131951770;

    public static final int enter_task_name = 2131951771;

    public static final int enter_website_url = 2131951772;

    public static final int error = 2131951773;

    public static final int error_loading_file = 2131951781;

    public static final int error_uploading_image = 2131951783;

    public static final int feb_16_2022_at_19_53 = 2131951790;

    public static final int february = 2131951791;

    public static final int february_2022 = 2131951792;

    public static final int file = 2131951793;

    public static final int file_removed = 2131951794;

    public static final int finnish = 2131951795;

    public static final int forest_green = 2131951796;

    public static final int french = 2131951797;

    public static final int friday_dec_24_2021 = 2131951798;

    public static final int gallery = 2131951799;

    public static final int gallery_hidden = 2131951800;

    public static final int german = 2131951801;

    public static final int gold = 2131951802;

    public static final int greek = 2131951803;

    public static final int gridview = 2131951804;

    public static final int grocery_list = 2131951805;

    public static final int gunmetel_night = 2131951806;

    public static final int hindi = 2131951808;

    public static final int how_to_use_text_editor = 2131951809;

    public static final int hungarian = 2131951810;

    public static final int image_deleted = 2131951812;

    public static final int indonesian = 2131951814;

    public static final int invalid_url_path = 2131951815;

    public static final int italian = 2131951816;

    public static final int january = 2131951818;

    public static final int japanese = 2131951819;

    public static final int july = 2131951820;

    public static final int july_2022 = 2131951821;

    public static final int june = 2131951822;

    public static final int korean = 2131951823;

    public static final int language = 2131951824;

    public static final int lavender = 2131951825;

    public static final int listview = 2131951826;

    public static final int lithuanian = 2131951827;

    public static final int magenta = 2131951844;

    public static final int malayalam = 2131951845;

    public static final int march = 2131951846;

    public static final int maroon = 2131951847;

    public static final int may = 2131951870;

    public static final int monthly = 2131951871;

    public static final int monthly_task_name = 2131951872;

    public static final int navy = 2131951938;

    public static final int next = 2131951939;

    public static final int no_subtask = 2131951940;

    public static final int norwegian = 2131951941;

    public static final int note = 2131951942;

    public static final int note_1 = 2131951943;

    public static final int note_deleted = 2131951944;

    public static final int note_name = 2131951945;

    public static final int note_saved = 2131951946;

    public static final int note_updated = 2131951947;

    public static final int notebook = 2131951948;

    public static final int notification_date_time = 2131951949;

    public static final int notification_removed = 2131951950;

    public static final int notification_time = 2131951951;

    public static final int november = 2131951955;

    public static final int null_string = 2131951956;

    public static final int october = 2131951957;

    public static final int ok_capital = 2131951966;

    public static final int olive = 2131951967;

    public static final int open_with = 2131951968;

    public static final int pdf = 2131951974;

    public static final int pending_subtask = 2131951975;

    public static final int permission_granted = 2131951977;

    public static final int polish = 2131951978;

    public static final int portuguese = 2131951979;

    public static final int previous = 2131951980;

    public static final int product_purchased_message = 2131951981;

    public static final int project = 2131951982;

    public static final int project_1 = 2131951983;

    public static final int project_added = 2131951984;

    public static final int project_deleted = 2131951985;

    public static final int project_edited = 2131951986;

    public static final int project_subtasks = 2131951987;

    public static final int projects = 2131951988;

    public static final int purchase_cancelled = 2131951989;

    public static final int rate_our_app = 2131951990;

    public static final int rate_us = 2131951991;

    public static final int remove_ad_restore_purchase = 2131951992;

    public static final int restart_required = 2131951993;

    public static final int restore = 2131951994;

    public static final int restore_complete = 2131951995;

    public static final int restore_failed = 2131951996;

    public static final int restore_file_from_directory = 2131951997;

    public static final int romanian = 2131951998;

    public static final int royal_blue = 2131951999;

    public static final int russian = 2131952000;

    public static final int rust = 2131952001;

    public static final int save = 2131952009;

    public static final int save_url = 2131952010;

    public static final int science_blue_default = 2131952011;

    public static final int select_date_in_future = 2131952016;

    public static final int select_language = 2131952017;

    public static final int select_text_url = 2131952018;

    public static final int select_time_in_future = 2131952019;

    public static final int select_year = 2131952020;

    public static final int select_year_form_drop_down_menu = 2131952021;

    public static final int september = 2131952022;

    public static final int settings = 2131952023;

    public static final int simplified_chinese = 2131952026;

    public static final int spanish = 2131952027;

    public static final int subtask = 2131952029;

    public static final int subtask_deleted = 2131952030;

    public static final int successful_order = 2131952031;

    public static final int swedish = 2131952032;

    public static final int task = 2131952033;

    public static final int task_1 = 2131952034;

    public static final int task_added = 2131952035;

    public static final int task_deleted = 2131952036;

    public static final int task_edited = 2131952037;

    public static final int task_successfully_created = 2131952038;

    public static final int taskset_app_development = 2131952039;

    public static final int text_editor_help_position0 = 2131952040;

    public static final int text_editor_help_position1 = 2131952041;

    public static final int text_editor_help_position2 = 2131952042;

    public static final int text_editor_help_position3 = 2131952043;

    public static final int thai = 2131952044;

    public static final int thankyou_purchase = 2131952045;

    public static final int themes = 2131952046;

    public static final int traditional_chinese = 2131952050;

    public static final int turkish = 2131952051;

    public static final int ukrainian = 2131952060;

    public static final int undo = 2131952061;

    public static final int update = 2131952062;

    public static final int update_delete = 2131952063;

    public static final int upgrade = 2131952064;

    public static final int version = 2131952065;

    public static final int version_number = 2131952066;

    public static final int vietnamese = 2131952067;

    public static final int work_on_project_activity = 2131952069;

    public static final int year = 2131952070;

    public static final int year_2022 = 2131952071;

    public static final int year_added = 2131952072;

    public static final int year_already_exists = 2131952073;

    public static final int year_deleted = 2131952074;

    public static final int you_disabled_app_notification = 2131952075;

    public static final int you_haven_t_selected_a_year = 2131952076;

    public static final int you_need_to_restart_the_app_in_order_to_apply_the_changes = 2131952077;

    public static final int you_selected = 2131952078;
  }

  public static final class style {
    private style() {
    }

    public static final int ActivityAnimation = 2132017152;

    public static final int CustomTabText = 2132017443;

    public static final int NightCustomCalendarDay = 2132017464;

    public static final int NightCustomCalendarMonth = 2132017465;

    public static final int NightCustomCalendarWeek = 2132017466;

    public static final int NightTimePickerDialogStyle = 2132017467;

    public static final int NightTimePickerStyle = 2132017468;

    public static final int Theme_Ralridor = 2132017788;

    public static final int TimePickerDialogStyleHeader = 2132017905;
  }

  public static final class xml {
    private xml() {
    }

    public static final int backup_rules = 2132148224;

    public static final int data_extraction_rules = 2132148226;
  }
}
