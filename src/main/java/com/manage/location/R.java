package com.manage.location;

public final class R {
    public static final class array {
        public static final int network_array = 2131034113;
        public static final int ringer_array = 2131034112;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int addonbackgroundbox = 2130837504;
        public static final int addonbackgroundboxrounded = 2130837505;
        public static final int back = 2130837506;
        public static final int background = 2130837507;
        public static final int cbox = 2130837508;
        public static final int cbox2 = 2130837509;
        public static final int checkboxes = 2130837510;
        public static final int checkboxes2 = 2130837511;
        public static final int cloudsfront = 2130837512;
        public static final int defaulticon = 2130837513;
        public static final int dropdown = 2130837514;
        public static final int gpsicon = 2130837515;
        public static final int gpstabactive = 2130837516;
        public static final int gpstabinactive = 2130837517;
        public static final int headerbar = 2130837518;
        public static final int highlightbar = 2130837519;
        public static final int homebackgroundbox = 2130837520;
        public static final int homebackgroundrounded = 2130837521;
        public static final int ic_launcher = 2130837522;
        public static final int icon = 2130837523;
        public static final int icon2 = 2130837524;
        public static final int location = 2130837525;
        public static final int moreicon = 2130837526;
        public static final int note = 2130837527;
        public static final int notesicon = 2130837528;
        public static final int offbutton = 2130837529;
        public static final int onbutton = 2130837530;
        public static final int profilebackgoundbox = 2130837531;
        public static final int profileicon = 2130837532;
        public static final int savebutton = 2130837533;
        public static final int smsicon = 2130837534;
        public static final int textbox = 2130837535;
        public static final int timeicon = 2130837536;
        public static final int timetabactive = 2130837537;
        public static final int timetabinactive = 2130837538;
    }

    public static final class id {
        public static final int InnerRelativeLayout = 2131099672;
        public static final int InnerRelativeLayout2 = 2131099692;
        public static final int address_show = 2131099679;
        public static final int addressmap = 2131099708;
        public static final int addressmap_find = 2131099677;
        public static final int airplane = 2131099705;
        public static final int airplane_check = 2131099706;
        public static final int bluetooth = 2131099703;
        public static final int bluetooth_check = 2131099704;
        public static final int bluetoothr = 2131099702;
        public static final int button_new_note = 2131099688;
        public static final int button_new_profile = 2131099674;
        public static final int button_save_note = 2131099686;
        public static final int button_save_sms = 2131099652;
        public static final int button_sms_note = 2131099649;
        public static final int condition_list = 2131099653;
        public static final int createDefault = 2131099661;
        public static final int createText = 2131099662;
        public static final int current_loc = 2131099713;
        public static final int currloc = 2131099711;
        public static final int days_of_week = 2131099721;
        public static final int days_selected = 2131099723;
        public static final int days_title = 2131099722;
        public static final int defaultText = 2131099660;
        public static final int default_profile = 2131099673;
        public static final int dismiss = 2131099693;
        public static final int duration = 2131099719;
        public static final int editDefault = 2131099659;
        public static final int editNote = 2131099665;
        public static final int editProfile = 2131099663;
        public static final int enterAddress = 2131099709;
        public static final int enterAddress_map = 2131099676;
        public static final int features = 2131099675;
        public static final int gps = 2131099707;
        public static final int gps_profile = 2131099695;
        public static final int helpp = 2131099682;
        public static final int home = 2131099680;
        public static final int homeText = 2131099664;
        public static final int image = 2131099654;
        public static final int label = 2131099667;
        public static final int label2 = 2131099669;
        public static final int label3 = 2131099668;
        public static final int location = 2131099715;
        public static final int noteText = 2131099666;
        public static final int note_list = 2131099687;
        public static final int note_message = 2131099685;
        public static final int note_name = 2131099684;
        public static final int notifiedMessage = 2131099691;
        public static final int notifiedNote = 2131099690;
        public static final int or = 2131099710;
        public static final int p_check = 2131099670;
        public static final int picktime = 2131099717;
        public static final int profile_list = 2131099671;
        public static final int quit = 2131099683;
        public static final int save_loc = 2131099714;
        public static final int save_loc_map = 2131099678;
        public static final int save_profile = 2131099724;
        public static final int scroller = 2131099694;
        public static final int scroller2 = 2131099689;
        public static final int searchText = 2131099697;
        public static final int setclock = 2131099718;
        public static final int setduration = 2131099720;
        public static final int setlocation = 2131099712;
        public static final int settings = 2131099681;
        public static final int settings_list = 2131099725;
        public static final int sms_list = 2131099648;
        public static final int sms_message = 2131099651;
        public static final int sms_name = 2131099650;
        public static final int spinner = 2131099698;
        public static final int spinnerringer = 2131099726;
        public static final int text = 2131099655;
        public static final int text2 = 2131099657;
        public static final int text3 = 2131099658;
        public static final int text4 = 2131099656;
        public static final int time = 2131099716;
        public static final int time_profile = 2131099696;
        public static final int wifi = 2131099700;
        public static final int wifi_check = 2131099701;
        public static final int wifir = 2131099699;
    }

    public static final class layout {
        public static final int autotext = 2130903040;
        public static final int autotext_settings = 2130903041;
        public static final int condition = 2130903042;
        public static final int custom_notification = 2130903043;
        public static final int help = 2130903044;
        public static final int list = 2130903045;
        public static final int list2 = 2130903046;
        public static final int lmain = 2130903047;
        public static final int map = 2130903048;
        public static final int menu = 2130903049;
        public static final int note_settings = 2130903050;
        public static final int notes = 2130903051;
        public static final int notified = 2130903052;
        public static final int profilesettings = 2130903053;
        public static final int settings = 2130903054;
        public static final int spinner = 2130903055;
    }

    public static final class string {
        public static final int app_name = 2130968577;
        public static final int network_profile = 2130968578;
        public static final int ringer_profile = 2130968576;
    }
}
