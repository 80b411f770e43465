package net.lanrivia.sammy;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class array {
        public static final int guides_array=0x7f060007;
        public static final int inchannels_labels=0x7f060002;
        public static final int inchannels_values=0x7f060003;
        public static final int outchannels_labels=0x7f060004;
        public static final int outchannels_values=0x7f060005;
        public static final int patches_array=0x7f060006;
        public static final int srate_labels=0x7f060000;
        public static final int srate_values=0x7f060001;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int background=0x7f020000;
        public static final int blink=0x7f020001;
        public static final int frame00=0x7f020002;
        public static final int frame01=0x7f020003;
        public static final int frame02=0x7f020004;
        public static final int frame03=0x7f020005;
        public static final int frame04=0x7f020006;
        public static final int frame05=0x7f020007;
        public static final int frame06=0x7f020008;
        public static final int frame07=0x7f020009;
        public static final int frame08=0x7f02000a;
        public static final int frame09=0x7f02000b;
        public static final int frame10=0x7f02000c;
        public static final int frame11=0x7f02000d;
        public static final int frame12=0x7f02000e;
        public static final int frame13=0x7f02000f;
        public static final int icon=0x7f020010;
        public static final int nolicense=0x7f020011;
        public static final int showmenu=0x7f020012;
        public static final int stage=0x7f020013;
        public static final int still=0x7f020014;
    }
    public static final class id {
        public static final int delayLevel=0x7f09000b;
        public static final int delayTime=0x7f09000c;
        public static final int externalLayout=0x7f090000;
        public static final int foregroundMenu=0x7f090004;
        public static final int guide=0x7f09000e;
        public static final int hideMenu=0x7f09000f;
        public static final int patchLeft=0x7f090005;
        public static final int patchName=0x7f090006;
        public static final int patchRight=0x7f090007;
        public static final int reverbLevel=0x7f090009;
        public static final int reverbRoomsize=0x7f09000a;
        public static final int sammyView=0x7f090002;
        public static final int showMenu=0x7f090003;
        public static final int textView1=0x7f090008;
        public static final int textView3=0x7f09000d;
        public static final int touchView=0x7f090001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int extra_abs=0x7f050000;
        public static final int patch=0x7f050001;
        public static final int silence=0x7f050002;
    }
    public static final class string {
        public static final int about_text=0x7f07000c;
        public static final int app_name=0x7f07000b;
        public static final int pref_key_inchannels=0x7f070005;
        public static final int pref_key_outchannels=0x7f070008;
        public static final int pref_key_srate=0x7f070002;
        public static final int pref_sum=0x7f070001;
        public static final int pref_sum_inchannels=0x7f070007;
        public static final int pref_sum_outchannels=0x7f07000a;
        public static final int pref_sum_srate=0x7f070004;
        public static final int pref_title=0x7f070000;
        public static final int pref_title_inchannels=0x7f070006;
        public static final int pref_title_outchannels=0x7f070009;
        public static final int pref_title_srate=0x7f070003;
    }
    public static final class style {
        public static final int DisableSoundEffects=0x7f080000;
    }
    public static final class xml {
        public static final int preferences=0x7f040000;
    }
}
