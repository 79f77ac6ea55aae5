package com.alrerix.teltelor;

public final class R {
	private R() {
	}

	public static final class animator {
		private animator() {
		}

		public static final int fadein = 2130771968;
		public static final int fadeout = 2130771969;
	}

	public static final class attr {
		private attr() {
		}

		public static final int font = 2130837504;
		public static final int fontProviderAuthority = 2130837505;
		public static final int fontProviderCerts = 2130837506;
		public static final int fontProviderFetchStrategy = 2130837507;
		public static final int fontProviderFetchTimeout = 2130837508;
		public static final int fontProviderPackage = 2130837509;
		public static final int fontProviderQuery = 2130837510;
		public static final int fontStyle = 2130837511;
		public static final int fontWeight = 2130837512;
	}

	public static final class bool {
		private bool() {
		}

		public static final int abc_action_bar_embed_tabs = 2130903040;
	}

	public static final class color {
		private color() {
		}

		public static final int blue = 2130968576;
		public static final int green = 2130968577;
		public static final int light_blue = 2130968578;
		public static final int notification_action_color_filter = 2130968579;
		public static final int notification_icon_bg_color = 2130968580;
		public static final int notification_material_background_media_default_color = 2130968581;
		public static final int primary_text_default_material_dark = 2130968582;
		public static final int ripple_material_light = 2130968583;
		public static final int secondary_text_default_material_dark = 2130968584;
		public static final int secondary_text_default_material_light = 2130968585;
		public static final int white = 2130968586;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int compat_button_inset_horizontal_material = 2131034112;
		public static final int compat_button_inset_vertical_material = 2131034113;
		public static final int compat_button_padding_horizontal_material = 2131034114;
		public static final int compat_button_padding_vertical_material = 2131034115;
		public static final int compat_control_corner_material = 2131034116;
		public static final int notification_action_icon_size = 2131034117;
		public static final int notification_action_text_size = 2131034118;
		public static final int notification_big_circle_margin = 2131034119;
		public static final int notification_content_margin_start = 2131034120;
		public static final int notification_large_icon_height = 2131034121;
		public static final int notification_large_icon_width = 2131034122;
		public static final int notification_main_column_padding_top = 2131034123;
		public static final int notification_media_narrow_margin = 2131034124;
		public static final int notification_right_icon_size = 2131034125;
		public static final int notification_right_side_padding_top = 2131034126;
		public static final int notification_small_icon_background_padding = 2131034127;
		public static final int notification_small_icon_size_as_large = 2131034128;
		public static final int notification_subtext_size = 2131034129;
		public static final int notification_top_pad = 2131034130;
		public static final int notification_top_pad_large_text = 2131034131;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int add_itm_icn = 2131099648;
		public static final int aviv_app_icon = 2131099649;
		public static final int aviv_logo = 2131099650;
		public static final int aviv_logo_2 = 2131099651;
		public static final int aviv_logo_hr = 2131099652;
		public static final int aviv_logo_new = 2131099653;
		public static final int bamba = 2131099654;
		public static final int barcode = 2131099655;
		public static final int custom_rect_btn = 2131099656;
		public static final int disconnect = 2131099657;
		public static final int e = 2131099658;
		public static final int einventory = 2131099659;
		public static final int gradient_rect_btn = 2131099660;
		public static final int gradient_rect_shape = 2131099661;
		public static final int green_rect_btn = 2131099662;
		public static final int ic_input_minus = 2131099663;
		public static final int ic_launcher = 2131099664;
		public static final int icircle = 2131099665;
		public static final int icircle1 = 2131099666;
		public static final int notification_action_background = 2131099667;
		public static final int notification_bg = 2131099668;
		public static final int notification_bg_low = 2131099669;
		public static final int notification_bg_low_normal = 2131099670;
		public static final int notification_bg_low_pressed = 2131099671;
		public static final int notification_bg_normal = 2131099672;
		public static final int notification_bg_normal_pressed = 2131099673;
		public static final int notification_icon_background = 2131099674;
		public static final int notification_template_icon_bg = 2131099675;
		public static final int notification_template_icon_low_bg = 2131099676;
		public static final int notification_tile_bg = 2131099677;
		public static final int notify_panel_notification_icon_bg = 2131099678;
		public static final int red_rect_btn = 2131099679;
		public static final int scan_cfg = 2131099680;
		public static final int search_cfg = 2131099681;
	}

	public static final class id {
		private id() {
		}

		public static final int Add_Counter_Btn = 2131165184;
		public static final int Button01 = 2131165185;
		public static final int Button02 = 2131165186;
		public static final int ImageButton01 = 2131165187;
		public static final int ImageView01 = 2131165188;
		public static final int ItemInsertLayout = 2131165189;
		public static final int ScanButton = 2131165190;
		public static final int TextView01 = 2131165191;
		public static final int TextView02 = 2131165192;
		public static final int TextView03 = 2131165193;
		public static final int TextView04 = 2131165194;
		public static final int TextView05 = 2131165195;
		public static final int TextView06 = 2131165196;
		public static final int TextView07 = 2131165197;
		public static final int TextView08 = 2131165198;
		public static final int TextView09 = 2131165199;
		public static final int TextView10 = 2131165200;
		public static final int TextView11 = 2131165201;
		public static final int TextView12 = 2131165202;
		public static final int TextView2 = 2131165203;
		public static final int action0 = 2131165204;
		public static final int actionType = 2131165205;
		public static final int action_container = 2131165206;
		public static final int action_divider = 2131165207;
		public static final int action_image = 2131165208;
		public static final int action_text = 2131165209;
		public static final int actions = 2131165210;
		public static final int addBtn = 2131165211;
		public static final int add_area_btn = 2131165212;
		public static final int add_area_et = 2131165213;
		public static final int add_counter_et = 2131165214;
		public static final int amount = 2131165215;
		public static final int areaTxtv = 2131165216;
		public static final int area_slc_spinner = 2131165217;
		public static final int area_spiner_2 = 2131165218;
		public static final int async = 2131165219;
		public static final int back_btn_2 = 2131165220;
		public static final int backupbtn = 2131165221;
		public static final int barcodeChk = 2131165222;
		public static final int barcodeOpt = 2131165223;
		public static final int barcodeTxtFld = 2131165224;
		public static final int barcodeTxtv = 2131165225;
		public static final int bizIdtxtfld = 2131165226;
		public static final int blocking = 2131165227;
		public static final int bonusBasechk = 2131165228;
		public static final int bonusCountChk = 2131165229;
		public static final int brutoCostChk = 2131165230;
		public static final int bunosDiscChk = 2131165231;
		public static final int button1 = 2131165232;
		public static final int button2 = 2131165233;
		public static final int cameraPreview = 2131165234;
		public static final int cancelBtn = 2131165235;
		public static final int cancel_action = 2131165236;
		public static final int checkedTextView1 = 2131165237;
		public static final int chkBox = 2131165238;
		public static final int chronometer = 2131165239;
		public static final int confirmBtn = 2131165240;
		public static final int connectBtn = 2131165241;
		public static final int connectionstatus = 2131165242;
		public static final int contBtn = 2131165243;
		public static final int costChk = 2131165244;
		public static final int costVatchk = 2131165245;
		public static final int countNumEt = 2131165246;
		public static final int countNumberTxtfld = 2131165247;
		public static final int counterSelectMainLayout = 2131165248;
		public static final int counter_slct_spinner = 2131165249;
		public static final int counter_spiner_2 = 2131165250;
		public static final int custPriceChk = 2131165251;
		public static final int dataLayout = 2131165252;
		public static final int dateHour = 2131165253;
		public static final int deleteBtn = 2131165254;
		public static final int disconnectBtn = 2131165255;
		public static final int discountChk = 2131165256;
		public static final int dropListBtn = 2131165257;
		public static final int edit_area_btn = 2131165258;
		public static final int edit_area_et = 2131165259;
		public static final int edit_counter_btn = 2131165260;
		public static final int edit_counter_et = 2131165261;
		public static final int emlopyeeName = 2131165262;
		public static final int empPwdEt = 2131165263;
		public static final int endDateEt = 2131165264;
		public static final int end_padder = 2131165265;
		public static final int exit_logo = 2131165266;
		public static final int expand = 2131165267;
		public static final int forever = 2131165268;
		public static final int group1 = 2131165269;
		public static final int groupChk = 2131165270;
		public static final int header = 2131165271;
		public static final int historyControllayout = 2131165272;
		public static final int historyTitlelayout = 2131165273;
		public static final int hourTxtv = 2131165274;
		public static final int icon = 2131165275;
		public static final int icon_group = 2131165276;
		public static final int imageView1 = 2131165277;
		public static final int imageView2 = 2131165278;
		public static final int info = 2131165279;
		public static final int inventoryBtn = 2131165280;
		public static final int italic = 2131165281;
		public static final int itemCode = 2131165282;
		public static final int itemCountsLv = 2131165283;
		public static final int itemDesctv = 2131165284;
		public static final int itemInfoLv = 2131165285;
		public static final int itemName = 2131165286;
		public static final int itemNametxtv = 2131165287;
		public static final int itemStatusLv = 2131165288;
		public static final int itmBarcodeTv = 2131165289;
		public static final int itmDescTv = 2131165290;
		public static final int itmDisChk = 2131165291;
		public static final int itmImgv = 2131165292;
		public static final int itmModBtn = 2131165293;
		public static final int itmNameChk = 2131165294;
		public static final int layout = 2131165295;
		public static final int line1 = 2131165296;
		public static final int line3 = 2131165297;
		public static final int linearLayout1 = 2131165298;
		public static final int loadingScreen = 2131165299;
		public static final int loadingTxtv = 2131165300;
		public static final int loginActMainLayout = 2131165301;
		public static final int mainLayout = 2131165302;
		public static final int maxAmntChk = 2131165303;
		public static final int measureChk = 2131165304;
		public static final int media_actions = 2131165305;
		public static final int menu_backup = 2131165306;
		public static final int menu_settings = 2131165307;
		public static final int nameOpt = 2131165308;
		public static final int nameTxtV = 2131165309;
		public static final int newItemTab = 2131165310;
		public static final int newItmBtn = 2131165311;
		public static final int normal = 2131165312;
		public static final int notification_background = 2131165313;
		public static final int notification_main_column = 2131165314;
		public static final int notification_main_column_container = 2131165315;
		public static final int orderTable = 2131165316;
		public static final int priceTxtv = 2131165317;
		public static final int profitChk = 2131165318;
		public static final int profit_percent = 2131165319;
		public static final int progressBar = 2131165320;
		public static final int progressBar1 = 2131165321;
		public static final int pwdtxtfld = 2131165322;
		public static final int qttyTxtfld = 2131165323;
		public static final int qttyTxtv = 2131165324;
		public static final int replaceBtn = 2131165325;
		public static final int right_icon = 2131165326;
		public static final int right_side = 2131165327;
		public static final int saleAmountTv = 2131165328;
		public static final int salesLv = 2131165329;
		public static final int saveBtn = 2131165330;
		public static final int savePwdChk = 2131165331;
		public static final int savetBtn = 2131165332;
		public static final int scanBarcodeTab = 2131165333;
		public static final int scanRect = 2131165334;
		public static final int scanText = 2131165335;
		public static final int scancodeProgBar = 2131165336;
		public static final int scrollView1 = 2131165337;
		public static final int searchActLayout = 2131165338;
		public static final int searchTab = 2131165339;
		public static final int sectionChk = 2131165340;
		public static final int sectionChkTv = 2131165341;
		public static final int serverIpEdtxt = 2131165342;
		public static final int serverPortEdtxt = 2131165343;
		public static final int settingToolsTab = 2131165344;
		public static final int settingsTab = 2131165345;
		public static final int srchBtn = 2131165346;
		public static final int srchInptTxtFld = 2131165347;
		public static final int srchListv = 2131165348;
		public static final int srchProgBar = 2131165349;
		public static final int srchResultsLv = 2131165350;
		public static final int srchtxtfld = 2131165351;
		public static final int startDateEt = 2131165352;
		public static final int statusTxtv = 2131165353;
		public static final int status_bar_latest_event_content = 2131165354;
		public static final int stockAmount = 2131165355;
		public static final int stockName = 2131165356;
		public static final int stockSpinner = 2131165357;
		public static final int stockTakeNum = 2131165358;
		public static final int subItemsList = 2131165359;
		public static final int subTable = 2131165360;
		public static final int summaryTextv = 2131165361;
		public static final int suppDisChk = 2131165362;
		public static final int supplierChk = 2131165363;
		public static final int text = 2131165364;
		public static final int text2 = 2131165365;
		public static final int textView1 = 2131165366;
		public static final int textView2 = 2131165367;
		public static final int textView3 = 2131165368;
		public static final int textView4 = 2131165369;
		public static final int textView5 = 2131165370;
		public static final int textView6 = 2131165371;
		public static final int textView7 = 2131165372;
		public static final int textView8 = 2131165373;
		public static final int textView9 = 2131165374;
		public static final int time = 2131165375;
		public static final int title = 2131165376;
		public static final int titleTv = 2131165377;
		public static final int titletxtv = 2131165378;
		public static final int totalProfitTv = 2131165379;
		public static final int totalQttyTv = 2131165380;
		public static final int totalSalesTv = 2131165381;
		public static final int totalTxtv = 2131165382;
		public static final int unitChk = 2131165383;
		public static final int updateBtn = 2131165384;
		public static final int updateProgBar = 2131165385;
		public static final int usrNametxtfld = 2131165386;
		public static final int vatChk = 2131165387;
		public static final int version = 2131165388;
		public static final int viewSalesBtn = 2131165389;
		public static final int weightChk = 2131165390;
		public static final int weightchk = 2131165391;
		public static final int welcomeMsgtv = 2131165392;
	}

	public static final class integer {
		private integer() {
		}

		public static final int cancel_button_image_alpha = 2131230720;
		public static final int status_bar_notification_info_maxnum = 2131230721;
	}

	public static final class layout {
		private layout() {
		}

		public static final int activity_add_edit_item = 2131296256;
		public static final int activity_add_edit_settings = 2131296257;
		public static final int activity_barcode_scan = 2131296258;
		public static final int activity_choose_app = 2131296259;
		public static final int activity_counter_area_select = 2131296260;
		public static final int activity_employee_select = 2131296261;
		public static final int activity_history_transcations = 2131296262;
		public static final int activity_item_info_settings = 2131296263;
		public static final int activity_item_insert_activty = 2131296264;
		public static final int activity_item_sales_view = 2131296265;
		public static final int activity_item_tabs = 2131296266;
		public static final int activity_items_search_item = 2131296267;
		public static final int activity_login = 2131296268;
		public static final int activity_main = 2131296269;
		public static final int activity_sales_show = 2131296270;
		public static final int activity_search_item = 2131296271;
		public static final int activity_settings = 2131296272;
		public static final int activity_tabs = 2131296273;
		public static final int activity_tools_and_settingsact = 2131296274;
		public static final int activity_view_item_info = 2131296275;
		public static final int activity_view_item_status = 2131296276;
		public static final int checkbox_item = 2131296277;
		public static final int control_layout = 2131296278;
		public static final int drop_list_item = 2131296279;
		public static final int header_layout = 2131296280;
		public static final int history_layout = 2131296281;
		public static final int item_count_list = 2131296282;
		public static final int item_layout = 2131296283;
		public static final int loading_screen = 2131296284;
		public static final int notification_action = 2131296285;
		public static final int notification_action_tombstone = 2131296286;
		public static final int notification_media_action = 2131296287;
		public static final int notification_media_cancel_action = 2131296288;
		public static final int notification_template_big_media = 2131296289;
		public static final int notification_template_big_media_custom = 2131296290;
		public static final int notification_template_big_media_narrow = 2131296291;
		public static final int notification_template_big_media_narrow_custom = 2131296292;
		public static final int notification_template_custom_big = 2131296293;
		public static final int notification_template_icon_group = 2131296294;
		public static final int notification_template_lines_media = 2131296295;
		public static final int notification_template_media = 2131296296;
		public static final int notification_template_media_custom = 2131296297;
		public static final int notification_template_part_chronometer = 2131296298;
		public static final int notification_template_part_time = 2131296299;
		public static final int sales_list_item = 2131296300;
		public static final int scan_layout = 2131296301;
		public static final int search_filter_listv = 2131296302;
		public static final int stock_select_dlg = 2131296303;
		public static final int stock_take_subitem = 2131296304;
	}

	public static final class menu {
		private menu() {
		}

		public static final int acitivity_history = 2131361792;
		public static final int activity_login = 2131361793;
	}

	public static final class string {
		private string() {
		}

		public static final int access_denied = 2131427328;
		public static final int account_not_exist = 2131427329;
		public static final int add = 2131427330;
		public static final int add_item_msg = 2131427331;
		public static final int add_new_item = 2131427332;
		public static final int alert = 2131427333;
		public static final int app_name = 2131427334;
		public static final int backup = 2131427335;
		public static final int backup_alert_message = 2131427336;
		public static final int barcode = 2131427337;
		public static final int bonus_amount = 2131427338;
		public static final int bonus_base = 2131427339;
		public static final int bonus_discount = 2131427340;
		public static final int camera_permissions_msg = 2131427341;
		public static final int can_discount = 2131427342;
		public static final int cancel = 2131427343;
		public static final int choose_start_end_date = 2131427344;
		public static final int client_connection_error = 2131427345;
		public static final int close = 2131427346;
		public static final int close_inverntoy_module = 2131427347;
		public static final int close_items_module = 2131427348;
		public static final int confirm = 2131427349;
		public static final int continue_question = 2131427350;
		public static final int cost = 2131427351;
		public static final int cost_bruto = 2131427352;
		public static final int cost_include_vat = 2131427353;
		public static final int cust_price = 2131427354;
		public static final int data_lost_alert = 2131427355;
		public static final int data_saved = 2131427356;
		public static final int db_error = 2131427357;
		public static final int delete_item_prompt = 2131427358;
		public static final int division = 2131427359;
		public static final int empty_pwd = 2131427360;
		public static final int enter_2chars_name = 2131427361;
		public static final int enter_3digits_code = 2131427362;
		public static final int enter_barcode = 2131427363;
		public static final int enter_countTakeNum_msg = 2131427364;
		public static final int enter_count_msg = 2131427365;
		public static final int enter_itemName = 2131427366;
		public static final int enter_item_name = 2131427367;
		public static final int enter_legal_value = 2131427368;
		public static final int enter_min_digits_alert = 2131427369;
		public static final int enter_min_letter_alert = 2131427370;
		public static final int enter_password = 2131427371;
		public static final int enter_password_msg = 2131427372;
		public static final int error_negative_amount = 2131427373;
		public static final int error_occurred = 2131427374;
		public static final int failSending = 2131427375;
		public static final int group = 2131427376;
		public static final int history = 2131427377;
		public static final int illegal_employee = 2131427378;
		public static final int illegal_sessionType = 2131427379;
		public static final int image_not_found = 2131427380;
		public static final int insert_required_fields_alert = 2131427381;
		public static final int item_create_success = 2131427382;
		public static final int item_delete = 2131427383;
		public static final int item_delete_success = 2131427384;
		public static final int item_discount = 2131427385;
		public static final int item_name = 2131427386;
		public static final int item_not_found = 2131427387;
		public static final int item_sales_period = 2131427388;
		public static final int item_update_success = 2131427389;
		public static final int measure_unit = 2131427390;
		public static final int menu_settings = 2131427391;
		public static final int negative_amount_alert = 2131427392;
		public static final int no = 2131427393;
		public static final int no_items_found = 2131427394;
		public static final int no_open_count = 2131427395;
		public static final int no_results = 2131427396;
		public static final int over_limit = 2131427397;
		public static final int price_format = 2131427398;
		public static final int private_ws_not_reachable = 2131427399;
		public static final int profit = 2131427400;
		public static final int replace = 2131427401;
		public static final int replaceActionMsg = 2131427402;
		public static final int save = 2131427403;
		public static final int scan = 2131427404;
		public static final int search = 2131427405;
		public static final int select_employee = 2131427406;
		public static final int session_already_exist = 2131427407;
		public static final int session_close = 2131427408;
		public static final int settings = 2131427409;
		public static final int setup_new_item = 2131427410;
		public static final int start_end_date_error = 2131427411;
		public static final int status_bar_notification_info_overflow = 2131427412;
		public static final int stocktaking_not_exist = 2131427413;
		public static final int successSending = 2131427414;
		public static final int sumbit_status = 2131427415;
		public static final int supplier = 2131427416;
		public static final int supplier_discount = 2131427417;
		public static final int title_activity_add_item = 2131427418;
		public static final int title_activity_add_pesron_settings = 2131427419;
		public static final int title_activity_barcode_scan = 2131427420;
		public static final int title_activity_choose_app = 2131427421;
		public static final int title_activity_counter_area_select = 2131427422;
		public static final int title_activity_employee_select = 2131427423;
		public static final int title_activity_history_transcations = 2131427424;
		public static final int title_activity_item_info_settings = 2131427425;
		public static final int title_activity_item_insert_activty = 2131427426;
		public static final int title_activity_item_sales_view = 2131427427;
		public static final int title_activity_login = 2131427428;
		public static final int title_activity_search_item = 2131427429;
		public static final int title_activity_settings = 2131427430;
		public static final int title_activity_tabs = 2131427431;
		public static final int title_activity_tools_and_settingsact = 2131427432;
		public static final int title_activity_view_item_info = 2131427433;
		public static final int title_activity_view_item_status = 2131427434;
		public static final int tryAgain = 2131427435;
		public static final int update_item = 2131427436;
		public static final int upload_failure = 2131427437;
		public static final int upload_message = 2131427438;
		public static final int upload_success = 2131427439;
		public static final int vat = 2131427440;
		public static final int weight = 2131427441;
		public static final int welcome = 2131427442;
		public static final int wrong_count_alert_msg = 2131427443;
		public static final int wrong_user_pwd_msg = 2131427444;
		public static final int yes = 2131427445;
	}

	public static final class style {
		private style() {
		}

		public static final int AppBaseTheme = 2131492864;
		public static final int AppTheme = 2131492865;
		public static final int TextAppearance_Compat_Notification = 2131492866;
		public static final int TextAppearance_Compat_Notification_Info = 2131492867;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131492868;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131492869;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131492870;
		public static final int TextAppearance_Compat_Notification_Media = 2131492871;
		public static final int TextAppearance_Compat_Notification_Time = 2131492872;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131492873;
		public static final int TextAppearance_Compat_Notification_Title = 2131492874;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131492875;
		public static final int Widget_Compat_NotificationActionContainer = 2131492876;
		public static final int Widget_Compat_NotificationActionText = 2131492877;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] FontFamily = { 2130837505, 2130837506,
				2130837507, 2130837508, 2130837509, 2130837510 };

		public static final int[] FontFamilyFont = { 2130837504, 2130837511,
				2130837512 };

		public static final int FontFamilyFont_font = 0;
		public static final int FontFamilyFont_fontStyle = 1;
		public static final int FontFamilyFont_fontWeight = 2;

		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;
	}
}
