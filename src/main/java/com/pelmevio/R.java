package com.pelmevio;

public final class R {
	
	public static final class dimen {
	    public static final int com_grib_bg_title_height=0x7f080055;
	    public static final int com_grib_content_margin=0x7f080056;
	    public static final int com_grib_content_padding=0x7f080057;
	    public static final int com_grib_height=0x7f080058;
	    public static final int com_grib_height_del=0x7f080059;
	    public static final int com_grib_text_padding=0x7f08005a;
	    public static final int com_grib_text_size=0x7f08005b;
	    public static final int com_grib_thumb_height=0x7f08005c;
	    public static final int com_grib_thumb_height_del=0x7f08005d;
	    public static final int com_grib_thumb_width=0x7f08005e;
	    public static final int com_grib_thumb_width_del=0x7f08005f;
	    public static final int com_grib_title_margin=0x7f080060;
	    public static final int com_grib_width=0x7f080061;
	    public static final int com_grib_width_del=0x7f080062;
	    public static final int com_grid_imgdel_height=0x7f080063;
	    public static final int com_grid_imgdel_width=0x7f080064;
	    public static final int com_list_section_size=0x7f080065;
	}
	public static final class anim{
		
		public static final int amin_test = 0x7f05000a;
		public static final int anim_alpha = 0x7f05000b;
		public static final int anim_rotate = 0x7f05000c;
		public static final int anim_scale = 0x7f05000d;
		public static final int anim_translate = 0x7f05000e;
		public static final int disappear = 0x7f050013;
		public static final int grow_from_bottom = 0x7f050014;
		public static final int grow_from_bottomleft_to_topright = 0x7f050015;
		public static final int grow_from_bottomright_to_topleft = 0x7f050016;
		public static final int grow_from_top = 0x7f050017;
		public static final int grow_from_topleft_to_bottomright = 0x7f050018;
		public static final int grow_from_topright_to_bottomleft = 0x7f050019;
		public static final int pump_bottom = 0x7f05001a;
		public static final int pump_top = 0x7f05001b;
		public static final int rail = 0x7f05001c;
		public static final int shrink_from_bottom = 0x7f05001d;
		public static final int shrink_from_bottomleft_to_topright = 0x7f05001e;
		public static final int shrink_from_bottomright_to_topleft = 0x7f05001f;
		public static final int shrink_from_top = 0x7f050020;
		public static final int shrink_from_topleft_to_bottomright = 0x7f050021;
		public static final int shrink_from_topright_to_bottomleft = 0x7f050022;
		public static final int slide_in_left = 0x7f050023;
		public static final int slide_in_right = 0x7f050024;
		public static final int slide_out_left = 0x7f050025;
		public static final int slide_out_right = 0x7f050026;
		
	}
	public static final class id {		
		public static final int grid1_bg_cell=0x7f0e00bb;
		public static final int grid_item_del=0x7f0e00c0;
		public static final int item_bg_name=0x7f0e00bf;
		public static final int item_id=0x7f0e00be;
		public static final int item_name=0x7f0e00bd;
		public static final int item_thumb=0x7f0e00bc;
		public static final int listTextView=0x7f0e0127;
		public static final int text=0x7f0e011b;
		public static final int toast_layout_root=0x7f0e0128;
	}
	public static final class drawable {
	    public static final int bg_editext_radius=0x7f02005c;
	  
	    public static final int btn_close=0x7f020062;
	   
	    public static final int food_cell_bg1=0x7f020089;	   
	    public static final int home_btn=0x7f02008c;	    
	    public static final int stub=0x7f0200c4;
	    public static final int tieude=0x7f0200c7;
	}
	
	public static final class layout {
	    public static final int grid_flag1=0x7f040039;
	    public static final int grid_flag1_del=0x7f04003a;
	    public static final int section_view=0x7f04005d;
	    public static final int toast_layout=0x7f040064;
	    public static final int wheel_bg=0x7f040066;
	    public static final int wheel_val=0x7f040067;
	}
	public static final class string {
	    public static final int sms_active_fail=0x7f070069;
	    public static final int sms_active_successful=0x7f07006a;
	    public static final int sms_err_code_empty=0x7f07006b;
	    public static final int sms_err_code_invalid=0x7f07006c;
	    public static final int sms_err_code_maxlength=0x7f07006d;
	    public static final int sms_error_getinfo=0x7f07006e;
	    public static final int sms_msg_exist_code=0x7f07006f;
	    public static final int sms_msg_exist_sim=0x7f070070;
	    public static final int sms_question_payment=0x7f070071;
	    
	}
	public static final class style {
	    public static final int AppBaseTheme=0x7f0900a7;
	
	    public static final int AppTheme=0x7f0900a8;
	}
}
