package com.sellerix.sdk;

public final class R {
    public static final class array {
    	public static final int mk_months = 2131558401;
    }
    public static final class attr {
    	public static final int mbkText = 2130772298;
    	public static final int mbkIcon = 2130772299;
    	public static final int mbkHint = 2130772300;
    	public static final int mbkTextColor = 2130772301;
    	public static final int mbkIconColor = 2130772302;
    	public static final int mbkTextSize = 2130772303;
    	public static final int mbkIconSize = 2130772304;
    	public static final int mbkTextMargin = 2130772305;
    	public static final int mbkIsCardField = 2130772306;
    	public static final int mbkIsSingleLine = 2130772307;
    	public static final int mbkIsNumeric = 2130772308;
    	public static final int mbkIsPassword = 2130772309;
    	public static final int mbkMaxLength = 2130772310;
    	public static final int mbkUseLightFont = 2130772311;
    	public static final int mbkIsEmailInput = 2130772312;

	}
    public static final class color {
    	public static final int mk_button_background_new = 2131624343;
    	public static final int mk_secondary_btn_text_selector = 2131624346;
    	public static final int mk_uic_red = 2131624245;
    	public static final int mk_uic_header_bg = 2131624243;
    	public static final int mk_uic_header_divider = 2131624244;
    	public static final int mk_uic_bg = 2131624235;
    	public static final int mk_uic_accordian_bg = 2131624234;
    	public static final int mk_uic_btn_pressed = 2131624238;
    	public static final int mk_uic_btn_selected = 2131624239;
    	public static final int mk_uic_btn_bg = 2131624236;
    	public static final int mk_uic_btn_disable = 2131624237;
    	public static final int mk_uic_btn_txt_selected = 2131624242;
    	public static final int mk_uic_btn_txt_normal = 2131624241;
    	public static final int mk_uic_btn_selected_dull = 2131624240;

		public static final int mk_icon_color = 2131624229;
		public static final int mk_text_color = 2131624231;
		public static final int mk_text_color_second = 2131624232;
		public static final int mk_blue = 2131624225;
		public static final int mk_text_color_semi_trans = 2131624233;
		public static final int mk_white = 2131624246;
		public static final int mk_button_bg_normal = 2131624226;
		public static final int mk_button_bg_pressed = 2131624227;
		public static final int mk_blue_text_state_list = 2131624342 ;
		
		public static final int mk_accordian_inner = 2131624221 ;
		public static final int mk_accordian_inner_prssed = 2131624222 ;
		public static final int mk_accordian_outer = 2131624223 ;
		public static final int mk_accordian_outer_prssed = 2131624224 ;

		public static final int mk_loader_grey = 2131624230;

		public static final int mk_container_border = 2131624228 ;
		
		public static final int mk_have_promo_text_selector = 2131624344 ;
		public static final int mk_s_btn_txt = 2131624345 ;	
	}
    public static final class drawable {
		public static final int mk_pg_border=2130838414;
		public static final int mk_edittext_normal=2130838409;
		public static final int mk_edittext_focused=2130838408;
		public static final int mk_payment_container_bg=2130838413;
		public static final int mk_button_new=2130838401;
		public static final int mk_button_pressed_new=2130838402;
		
		public static final int mk_accordian_btn_sel=2130838396;
		public static final int mk_accordian_btn_sel_bottom=2130838397;
		public static final int mk_accordian_btn_sel_top=2130838398;
		public static final int mk_accordian_savedcard_sel=2130838399;

		public static final int mk_sel_btn=2130838417;
		public static final int mk_sel_btn_bottom=2130838418;
		public static final int mk_sel_btn_top=2130838419;
		public static final int mk_s_container=2130838416;
		
		public static final int mk_drawable_circle=2130838406;
		public static final int mk_drawable_circle_blue=2130838407;
		public static final int mk_logo_circle=2130838410;

		public static final int mk_dashed_line = 2130838403 ;
		
		public static final int mk_rupay = 2130838415 ;
		public static final int mk_visa = 2130838420 ;
		public static final int mk_diners = 2130838404 ;
		public static final int mk_maestro = 2130838411 ;
		public static final int mk_discover = 2130838405 ;
		public static final int mk_master = 2130838412 ;
		public static final int mk_amex = 2130838400 ;
	}
    public static final class id {
    	public static final int ivAppIcon = 2131690757;
    	public static final int iconLableAmount = 2131690756;
    	public static final int container_pg1 = 2131690763;
    	public static final int card_number = 2131690764 ;
    	public static final int expMonth = 2131690766 ;
    	public static final int expYear = 2131690767 ;
    	public static final int editText_cvv = 2131690768 ;
    	public static final int text_maestro_note = 2131690769 ;
    	public static final int cbSaveCardDetails = 2131690770 ;
    	public static final int layout_promocode = 2131690771 ;
    	public static final int btn_have_promocode = 2131690772 ;
    	public static final int edit_promocode = 2131690773 ;
    	public static final int cardPay = 2131690774 ;
    	public static final int adapterRow = 2131690761 ;
    	
		public static final int btnOtherPayOpt = 2131690775;
		
		public static final int showSummary = 2131690776;
		public static final int order_summary = 2131690777;
		public static final int label_bank = 2131690778;

		public static final int list_debitcards = 2131690779;

		public static final int failure_heading = 2131690780;

		public static final int login_container_spacer = 2131690781;
		public static final int login_container = 2131690782;
		public static final int failure_message = 2131690783;

		public static final int failure_error = 2131690784;
		public static final int btnRetry = 2131690785;
		public static final int btnBackToMerchant = 2131690786;
		public static final int login_heading = 2131690787;
		public static final int otpMsg = 2131690788;
		public static final int waitMsg = 2131690790;
		public static final int layoutLoader = 2131690789;
		public static final int dot1 = 2131690791;
		public static final int dot2 = 2131690792;
		public static final int dot3 = 2131690793;
		public static final int dot4 = 2131690794;
		public static final int editOTP = 2131690795;
		public static final int btnSubmit = 2131690796;
		public static final int confirmpayment_heading = 2131690797;
		public static final int confirmpayment_user = 2131690798;
		
		public static final int confirmpayment_container_spacer = 2131690799;
		public static final int confirmpayment_container = 2131690800;
		public static final int wallet_balance = 2131690801;
		public static final int wallet_balance_value = 2131690802;
		public static final int order_id = 2131690803;
		public static final int order_id_value = 2131690804;
		public static final int order_amount = 2131690805;
		public static final int order_amount_value = 2131690806;
		
		public static final int confPay = 2131690807;
		public static final int subsDetails = 2131690808;
		public static final int layout_main = 2131690809;
		public static final int layout_saved_cards = 2131690810;
		public static final int header_text = 2131690811;
		public static final int layout_cvv_block = 2131690812;
		public static final int button_savedcard_pay = 2131690813;
		
		public static final int editEmailOrPhone = 2131690814;
		
		public static final int btnGetDetailsOk = 2131690815;
		public static final int btnGoToCreateWallet = 2131690816;
		
		public static final int subscriptionDetailsContainer = 2131690817;
		public static final int sub_order_id_value  = 2131690818;
		public static final int sub_wallet_balance = 2131690819;
		public static final int sub_wallet_balance_value = 2131690820;
		public static final int sub_order_amount = 2131690821;
		public static final int sub_order_amount_value = 2131690822;
		public static final int sub_add_money_amount = 2131690823;
		public static final int editEmail = 2131690824;
		public static final int editMobile = 2131690825;
		public static final int editPassword = 2131690826;
		
		public static final int checkBoxTnc = 2131690827;
		public static final int btnTnC = 2131690828;
		public static final int btnSignup = 2131690829;
		

		public static final int btnGoToLogin = 2131690830;
		
		public static final int spinner_netBanking = 2131690831;
		public static final int btnNetbankingContinue = 2131690832;
		public static final int sub_txtMerchantName = 2131690833;
		public static final int sub_txtSubscriptionAmount = 2131690834;
		public static final int sub_txtProductName = 2131690835;
		public static final int subsDates = 2131690836;
		public static final int sub_txtStartDate = 2131690837;
		public static final int sub_txtEndDate = 2131690838;
		
		public static final int paymentOptScrollView = 2131690754;
		public static final int paymentOptScrollViewContent = 2131690755;
		public static final int new_po_container = 2131690758;
		public static final int payment_frame = 2131690760;
		public static final int layout_expiry = 2131690765;
		public static final int header = 2131690039;
		public static final int header_id = 2131690759;

		public static final int cardLayoutRoot = 2131690762;
	}
    public static final class string {
    	public static final int title_activity_pgweb_view = 2131231269;
    	public static final int wallet_pay_amount_msg = 2131231599;
    	public static final int wallet_footer = 2131231598;
    	public static final int have_a_promo_code = 2131230971;
    	public static final int title_activity_mkauth = 2131231268;
    	public static final int app_name = 2131230833;
    	public static final int add_money_wallet_partial = 2131230826;
    	public static final int add_money_wallet = 2131230825;
    	public static final int otp_login_msg = 2131231203;
    	public static final int wallet_balance_msg = 2131231597;
    	public static final int enter_promo_code = 2131230891;
    	public static final int drawerHeading = 2131230884;

    	public static final int card_page_payto_msg = 2131230846;
		public static final int card_page_payto_msg_pg = 2131230847;
		

		public static final int MBK_IC_ACCOUNT = 2131230792;
		public static final int MBK_IC_BACK_ARROW =2131230794;
		public static final int MBK_IC_CVV = 2131230799;
		public static final int MBK_IC_DATE=2131230800;
		public static final int MBK_IC_LOCK=2131230803;
		public static final int MBK_IC_MBK_WITHOUT_CIRCLE=2131230806;
		public static final int MBK_IC_MBK_WITH_CIRCLE=2131230808;
		public static final int MBK_IC_MOBILE=2131230809;
		public static final int MBK_IC_PROMOCODE=2131230811;
		public static final int MBK_IC_RADIO_BLANK=2131230812;
		public static final int MBK_IC_RADIO_SELECTED=2131230813;
		public static final int MBK_IC_RUPEE=2131230815;
		
		public static final int MBK_IC_ACCORDIAN_ARROW = 2131230791;
		public static final int MBK_IC_BANK=2131230795;
		public static final int MBK_IC_AMEX=2131230793;
		public static final int MBK_IC_CARD=2131230796;
		public static final int MBK_IC_CHECKBOX_BLANK=2131230797;
		public static final int MBK_IC_CHECKBOX_CHECKED=2131230798;
		public static final int MBK_IC_DINERS_CLUB=2131230801;
		public static final int MBK_IC_DISCOVER=2131230802;
		public static final int MBK_IC_MAESTRO=2131230804;
		public static final int MBK_IC_MASTER_CARD=2131230805;
		public static final int MBK_IC_MBK_WITHOUT_CIRCLE_LARGE=2131230807;
		public static final int MBK_IC_NETBANKING=2131230810;
		public static final int MBK_IC_SAVED_CARD=2131230816;
		public static final int MBK_IC_VISA=2131230817;

		
		public static final int MBK_IC_RUPAY=2131230814;
		public static final int empty_field_error = 2131230885;
	}

    public static final class style {
        public static final int mbk_main_container = 2131427857;
        
        public static final int mbk_layout_container = 2131427856;
        
        public static final int mbk_text = 2131427859;
        
        public static final int mbk_textHeading = 2131427861;
        
        public static final int mbk_textBlueHeading = 2131427860;
        
        public static final int mbk_text_light = 2131427862;
        
        public static final int mbk_button = 2131427855;
        
        public static final int mbk_secondary_button = 2131427858;
        
        public static final int mbk_white_container = 2131427863;
        
    	public static final int MBKTxnHandlerStyle = 2131427561;
        public static final int MKThemeParent = 2131427354;
        public static final int MKSDKTheme = 2131427562;
        public static final int MKSDKTransparent = 2131427563;

    } 
    
    
    public static final class styleable {
    	
    	/**
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkHint}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkHint
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkIcon}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIcon
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkIconColor}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIconColor
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkIconSize}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIconSize
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkIsCardField}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIsCardField
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkIsEmailInput}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIsEmailInput
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkIsNumeric}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIsNumeric
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkIsPassword}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIsPassword
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkIsSingleLine}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIsSingleLine
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkMaxLength}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkMaxLength
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkText}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkText
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkTextColor}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkTextColor
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkTextMargin}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkTextMargin
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkTextSize}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkTextSize
         *
         * <p>
         * This symbol is the offset where the
         * {@link com.sellerix.sdk.R.attr#mbkUseLightFont}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkUseLightFont
         */
        public static final int[] MBKIconAttrs = new int[] {
            com.sellerix.sdk.R.attr.mbkText,
            com.sellerix.sdk.R.attr.mbkIcon,
            com.sellerix.sdk.R.attr.mbkHint,
            com.sellerix.sdk.R.attr.mbkTextColor,
            com.sellerix.sdk.R.attr.mbkIconColor,
            com.sellerix.sdk.R.attr.mbkTextSize,
            com.sellerix.sdk.R.attr.mbkIconSize,
            com.sellerix.sdk.R.attr.mbkTextMargin,
            com.sellerix.sdk.R.attr.mbkIsCardField,
            com.sellerix.sdk.R.attr.mbkIsSingleLine,
            com.sellerix.sdk.R.attr.mbkIsNumeric,
            com.sellerix.sdk.R.attr.mbkIsPassword,
            com.sellerix.sdk.R.attr.mbkMaxLength,
            com.sellerix.sdk.R.attr.mbkUseLightFont,
            com.sellerix.sdk.R.attr.mbkIsEmailInput
        };
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkHint}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkHint
         */
        public static final int MBKIconAttrs_mbkHint= 2;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkIcon}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         *
         * @attr name com.sellerix.sdk:mbkIcon
         */
        public static final int MBKIconAttrs_mbkIcon= 1;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkText}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkText
         */
        public static final int MBKIconAttrs_mbkText= 0;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkIconSize}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkIconSize
         */
        public static final int MBKIconAttrs_mbkIconSize= 6;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkTextMargin}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkTextMargin
         */
        public static final int MBKIconAttrs_mbkTextMargin= 7;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkTextColor}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkTextColor
         */
        public static final int MBKIconAttrs_mbkTextColor= 3;

        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkTextSize}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkTextSize
         */
        public static final int MBKIconAttrs_mbkTextSize= 5;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkIconColor}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkIconColor
         */
        public static final int MBKIconAttrs_mbkIconColor= 4;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkIsCardField}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkIsCardField
         */
		public static final int MBKIconAttrs_mbkIsCardField = 8;

		/**
		 * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkIsEmailInput}
		 * attribute's value can be found in the {@link #MBKIconAttrs} array.
		 * 
		 * @attr name com.sellerix.sdk:mbkIsEmailInput
		 */
        public static final int MBKIconAttrs_mbkIsEmailInput= 14;
      
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkIsNumeric}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkIsNumeric
         */
        public static final int MBKIconAttrs_mbkIsNumeric= 10;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkIsPassword}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkIsPassword
         */
        public static final int MBKIconAttrs_mbkIsPassword= 11;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkIsSingleLine}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkIsSingleLine
         */
        public static final int MBKIconAttrs_mbkIsSingleLine= 9;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkMaxLength}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkMaxLength
         */
        public static final int MBKIconAttrs_mbkMaxLength= 12;
        
        /**
         * <p>This symbol is the offset where the {@link com.sellerix.sdk.R.attr#mbkUseLightFont}
         * attribute's value can be found in the {@link #MBKIconAttrs} array.
         * 
         * @attr name com.sellerix.sdk:mbkUseLightFont
         */
        public static final int MBKIconAttrs_mbkUseLightFont= 13;
    }
    
    public static final class dimen {
    	public static final int padding_main = 2131362467;
        public static final int padding_white_container = 2131362468;
        public static final int activity_horizontal_margin = 2131361795;
        public static final int activity_vertical_margin = 2131361797;
        public static final int loader_dot_size =2131362430;
        public static final int logo_margin_left=2131362431;		
        public static final int activity_padding=2131361796;
        public static final int button_margin_top=2131361798;
        public static final int fields_margin_top = 2131361804;
        public static final int center_container_margin_top = 2131361799;
        public static final int center_container_padding_bottom = 2131361800;
        public static final int center_container_padding_left = 2131361801;
        public static final int center_container_padding_right = 2131361802;
        public static final int center_container_padding_top = 2131361803;
        public static final int have_promo_icon_size = 2131362399;
        public static final int have_promo_text_size = 2131362400;
        public static final int promo_text_size = 2131362479;
    }
    
    public static final class integer{
        public static final int mbk_options_icon_size;
        static {
        	mbk_options_icon_size = 2131492884;
        }
        
    }
    
    public static final class layout {
    	public static final int mk_loyout_credit_card = 2130968903;
		public static final int mk_adapter_row = 2130968885;
		public static final int mk_frag_debit_cards = 2130968889;
		public static final int mk_activity_payment_options = 2130968882;
		
		public static final int mk_frag_failure = 2130968890;
		public static final int mk_frag_add_money_payment_opt = 2130968887;
		
		public static final int mk_activity_payment_page = 2130968883;
		
		public static final int mk_netbanking_layout = 2130968904;
		
		
		public static final int mk_frag_blank = 2130968888;
		public static final int mk_frag_wallet_subscription = 2130968894;
		public static final int mk_fragment_saved_cards = 2130968895;
		public static final int mk_header = 2130968896;
		public static final int mk_adapter_calendar = 2130968884;
		public static final int mk_subs_details = 2130968905;

		public static final int mk_layout_login = 2130968899;
		public static final int mk_layout_order_summary = 2130968900;
		public static final int mk_layout_signup = 2130968901;
		public static final int mk_layout_cvv = 2130968897;
		
		public static final int mk_frag_netbanking = 2130968891;
		public static final int mk_frag_otplogin = 2130968892;
		public static final int mk_card_layout = 2130968886;
		public static final int mk_frag_wallet_debit_confirmation = 2130968893;
		
		public static final int mk_layout_failure = 2130968898;
		public static final int mk_layout_splash = 2130968902;

    }
    public static final class raw {
		public static final int bank_mapping;
		public static final int mbk_icons;
		public static final int mobikwik_sdk_image_font;
		
        static {
        	bank_mapping = 2131165184;
    		
    		mbk_icons = 2131165186;
    		mobikwik_sdk_image_font = 2131165187;
    	}

    }
}
