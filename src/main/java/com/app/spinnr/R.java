package com.app.spinnr;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int earn_coin = 2130772001;

    public static final int fade_in = 2130772002;

    public static final int fade_out = 2130772003;

    public static final int flip_in = 2130772004;

    public static final int flip_in_2 = 2130772005;

    public static final int flip_out = 2130772006;

    public static final int flip_out_2 = 2130772007;

    public static final int slide_bottom = 2130772012;

    public static final int slide_in = 2130772013;

    public static final int slide_out = 2130772014;

    public static final int slide_up = 2130772015;

    public static final int upload_successfully = 2130772016;
  }

  public static final class attr {
    private attr() {}

    public static final int betweenRange = 2130968688;

    public static final int fullscreenBackgroundColor = 2130969138;

    public static final int fullscreenTextColor = 2130969139;

    public static final int outerShadowRadius = 2130969499;

    public static final int progressColor = 2130969552;

    public static final int progressMax = 2130969553;

    public static final int progressSpacing = 2130969554;

    public static final int progressWidth = 2130969555;

    public static final int strokeColor = 2130969685;

    public static final int strokeJoinStyle = 2130969686;

    public static final int strokeMiter = 2130969687;

    public static final int strokeWidth = 2130969688;
  }

  public static final class color {
    private color() {}

    public static final int app_update_desc = 2131099677;

    public static final int arrowGrey = 2131099678;

    public static final int black = 2131099684;

    public static final int bottom_navigation = 2131099687;

    public static final int chat_list_msg = 2131099704;

    public static final int chat_list_title = 2131099705;

    public static final int checkbox_selected = 2131099707;

    public static final int chip_bg = 2131099709;

    public static final int chip_bg_2 = 2131099710;

    public static final int chip_selector_background = 2131099711;

    public static final int chip_selector_background_squad = 2131099712;

    public static final int chip_selector_text = 2131099713;

    public static final int choose_profile = 2131099714;

    public static final int choose_profile_icon = 2131099715;

    public static final int colorSearchSquadHint = 2131099719;

    public static final int color_center = 2131099720;

    public static final int color_date_text = 2131099721;

    public static final int color_end = 2131099722;

    public static final int color_start = 2131099723;

    public static final int color_til_hint = 2131099724;

    public static final int count_border = 2131099753;

    public static final int credential_button = 2131099754;

    public static final int divider = 2131099797;

    public static final int dividerChatList = 2131099798;

    public static final int dullPink = 2131099799;

    public static final int favorite_btn = 2131099814;

    public static final int gray_400 = 2131099826;

    public static final int gray_600 = 2131099827;

    public static final int grey = 2131099828;

    public static final int grey_80 = 2131099829;

    public static final int home_icon = 2131099833;

    public static final int input_color = 2131099834;

    public static final int input_dialog_color = 2131099835;

    public static final int intro_delete = 2131099836;

    public static final int intro_reply = 2131099837;

    public static final int item_select = 2131099838;

    public static final int lightGrey = 2131099839;

    public static final int light_blue_400 = 2131099840;

    public static final int light_blue_600 = 2131099841;

    public static final int missed_call = 2131100520;

    public static final int notification_bg = 2131100573;

    public static final int pink0 = 2131100576;

    public static final int pink1 = 2131100577;

    public static final int pink2 = 2131100578;

    public static final int pink2_40 = 2131100579;

    public static final int pink3 = 2131100580;

    public static final int pink4 = 2131100581;

    public static final int primary = 2131100582;

    public static final int primaryBackground = 2131100583;

    public static final int primaryDark = 2131100584;

    public static final int profile_card_bg = 2131100593;

    public static final int profile_list_icon = 2131100594;

    public static final int profile_username = 2131100595;

    public static final int purpleDark = 2131100596;

    public static final int purpleDark_ = 2131100597;

    public static final int purple_200 = 2131100598;

    public static final int purple_500 = 2131100599;

    public static final int purple_700 = 2131100600;

    public static final int reaction_count_color = 2131100602;

    public static final int red = 2131100603;

    public static final int squad_card_bg = 2131100615;

    public static final int squad_request = 2131100616;

    public static final int squad_search = 2131100617;

    public static final int switch_checked_track_color = 2131100618;

    public static final int switch_thumb_color = 2131100619;

    public static final int switch_un_checked_track_color = 2131100626;

    public static final int tab_bg_color = 2131100627;

    public static final int teal_200 = 2131100628;

    public static final int teal_700 = 2131100629;

    public static final int transparent = 2131100635;

    public static final int white = 2131100637;

    public static final int whiteTransparent = 2131100638;
  }

  public static final class dimen {
    private dimen() {}

    public static final int dimen_00_dp = 2131165348;

    public static final int dimen_0_dp = 2131165349;

    public static final int dimen_100_dp = 2131165350;

    public static final int dimen_101_dp = 2131165351;

    public static final int dimen_102_dp = 2131165352;

    public static final int dimen_103_dp = 2131165353;

    public static final int dimen_104_dp = 2131165354;

    public static final int dimen_105_dp = 2131165355;

    public static final int dimen_106_dp = 2131165356;

    public static final int dimen_107_dp = 2131165357;

    public static final int dimen_108_dp = 2131165358;

    public static final int dimen_109_dp = 2131165359;

    public static final int dimen_10_dp = 2131165360;

    public static final int dimen_110_dp = 2131165361;

    public static final int dimen_111_dp = 2131165362;

    public static final int dimen_112_dp = 2131165363;

    public static final int dimen_113_dp = 2131165364;

    public static final int dimen_114_dp = 2131165365;

    public static final int dimen_115_dp = 2131165366;

    public static final int dimen_116_dp = 2131165367;

    public static final int dimen_117_dp = 2131165368;

    public static final int dimen_118_dp = 2131165369;

    public static final int dimen_119_dp = 2131165370;

    public static final int dimen_11_dp = 2131165371;

    public static final int dimen_120_dp = 2131165372;

    public static final int dimen_121_dp = 2131165373;

    public static final int dimen_122_dp = 2131165374;

    public static final int dimen_123_dp = 2131165375;

    public static final int dimen_124_dp = 2131165376;

    public static final int dimen_125_dp = 2131165377;

    public static final int dimen_126_dp = 2131165378;

    public static final int dimen_127_dp = 2131165379;

    public static final int dimen_128_dp = 2131165380;

    public static final int dimen_129_dp = 2131165381;

    public static final int dimen_12_dp = 2131165382;

    public static final int dimen_130_dp = 2131165383;

    public static final int dimen_131_dp = 2131165384;

    public static final int dimen_132_dp = 2131165385;

    public static final int dimen_133_dp = 2131165386;

    public static final int dimen_134_dp = 2131165387;

    public static final int dimen_135_dp = 2131165388;

    public static final int dimen_136_dp = 2131165389;

    public static final int dimen_137_dp = 2131165390;

    public static final int dimen_138_dp = 2131165391;

    public static final int dimen_139_dp = 2131165392;

    public static final int dimen_13_dp = 2131165393;

    public static final int dimen_140_dp = 2131165394;

    public static final int dimen_141_dp = 2131165395;

    public static final int dimen_142_dp = 2131165396;

    public static final int dimen_143_dp = 2131165397;

    public static final int dimen_144_dp = 2131165398;

    public static final int dimen_145_dp = 2131165399;

    public static final int dimen_146_dp = 2131165400;

    public static final int dimen_147_dp = 2131165401;

    public static final int dimen_148_dp = 2131165402;

    public static final int dimen_149_dp = 2131165403;

    public static final int dimen_14_dp = 2131165404;

    public static final int dimen_150_dp = 2131165405;

    public static final int dimen_151_dp = 2131165406;

    public static final int dimen_152_dp = 2131165407;

    public static final int dimen_153_dp = 2131165408;

    public static final int dimen_154_dp = 2131165409;

    public static final int dimen_155_dp = 2131165410;

    public static final int dimen_156_dp = 2131165411;

    public static final int dimen_157_dp = 2131165412;

    public static final int dimen_158_dp = 2131165413;

    public static final int dimen_159_dp = 2131165414;

    public static final int dimen_15_dp = 2131165415;

    public static final int dimen_160_dp = 2131165416;

    public static final int dimen_161_dp = 2131165417;

    public static final int dimen_162_dp = 2131165418;

    public static final int dimen_163_dp = 2131165419;

    public static final int dimen_164_dp = 2131165420;

    public static final int dimen_165_dp = 2131165421;

    public static final int dimen_166_dp = 2131165422;

    public static final int dimen_167_dp = 2131165423;

    public static final int dimen_168_dp = 2131165424;

    public static final int dimen_169_dp = 2131165425;

    public static final int dimen_16_dp = 2131165426;

    public static final int dimen_170_dp = 2131165427;

    public static final int dimen_171_dp = 2131165428;

    public static final int dimen_172_dp = 2131165429;

    public static final int dimen_173_dp = 2131165430;

    public static final int dimen_174_dp = 2131165431;

    public static final int dimen_175_dp = 2131165432;

    public static final int dimen_176_dp = 2131165433;

    public static final int dimen_177_dp = 2131165434;

    public static final int dimen_178_dp = 2131165435;

    public static final int dimen_179_dp = 2131165436;

    public static final int dimen_17_dp = 2131165437;

    public static final int dimen_180_dp = 2131165438;

    public static final int dimen_181_dp = 2131165439;

    public static final int dimen_182_dp = 2131165440;

    public static final int dimen_183_dp = 2131165441;

    public static final int dimen_184_dp = 2131165442;

    public static final int dimen_185_dp = 2131165443;

    public static final int dimen_186_dp = 2131165444;

    public static final int dimen_187_dp = 2131165445;

    public static final int dimen_188_dp = 2131165446;

    public static final int dimen_189_dp = 2131165447;

    public static final int dimen_18_dp = 2131165448;

    public static final int dimen_190_dp = 2131165449;

    public static final int dimen_191_dp = 2131165450;

    public static final int dimen_192_dp = 2131165451;

    public static final int dimen_193_dp = 2131165452;

    public static final int dimen_194_dp = 2131165453;

    public static final int dimen_195_dp = 2131165454;

    public static final int dimen_196_dp = 2131165455;

    public static final int dimen_197_dp = 2131165456;

    public static final int dimen_198_dp = 2131165457;

    public static final int dimen_199_dp = 2131165458;

    public static final int dimen_19_dp = 2131165459;

    public static final int dimen_1_dp = 2131165460;

    public static final int dimen_200_dp = 2131165461;

    public static final int dimen_201_dp = 2131165462;

    public static final int dimen_202_dp = 2131165463;

    public static final int dimen_203_dp = 2131165464;

    public static final int dimen_204_dp = 2131165465;

    public static final int dimen_205_dp = 2131165466;

    public static final int dimen_206_dp = 2131165467;

    public static final int dimen_207_dp = 2131165468;

    public static final int dimen_208_dp = 2131165469;

    public static final int dimen_209_dp = 2131165470;

    public static final int dimen_20_dp = 2131165471;

    public static final int dimen_210_dp = 2131165472;

    public static final int dimen_211_dp = 2131165473;

    public static final int dimen_212_dp = 2131165474;

    public static final int dimen_213_dp = 2131165475;

    public static final int dimen_214_dp = 2131165476;

    public static final int dimen_215_dp = 2131165477;

    public static final int dimen_216_dp = 2131165478;

    public static final int dimen_217_dp = 2131165479;

    public static final int dimen_218_dp = 2131165480;

    public static final int dimen_219_dp = 2131165481;

    public static final int dimen_21_dp = 2131165482;

    public static final int dimen_220_dp = 2131165483;

    public static final int dimen_221_dp = 2131165484;

    public static final int dimen_222_dp = 2131165485;

    public static final int dimen_223_dp = 2131165486;

    public static final int dimen_224_dp = 2131165487;

    public static final int dimen_225_dp = 2131165488;

    public static final int dimen_226_dp = 2131165489;

    public static final int dimen_227_dp = 2131165490;

    public static final int dimen_228_dp = 2131165491;

    public static final int dimen_229_dp = 2131165492;

    public static final int dimen_22_dp = 2131165493;

    public static final int dimen_230_dp = 2131165494;

    public static final int dimen_231_dp = 2131165495;

    public static final int dimen_232_dp = 2131165496;

    public static final int dimen_233_dp = 2131165497;

    public static final int dimen_234_dp = 2131165498;

    public static final int dimen_235_dp = 2131165499;

    public static final int dimen_236_dp = 2131165500;

    public static final int dimen_237_dp = 2131165501;

    public static final int dimen_238_dp = 2131165502;

    public static final int dimen_239_dp = 2131165503;

    public static final int dimen_23_dp = 2131165504;

    public static final int dimen_240_dp = 2131165505;

    public static final int dimen_241_dp = 2131165506;

    public static final int dimen_242_dp = 2131165507;

    public static final int dimen_243_dp = 2131165508;

    public static final int dimen_244_dp = 2131165509;

    public static final int dimen_245_dp = 2131165510;

    public static final int dimen_246_dp = 2131165511;

    public static final int dimen_247_dp = 2131165512;

    public static final int dimen_248_dp = 2131165513;

    public static final int dimen_249_dp = 2131165514;

    public static final int dimen_24_dp = 2131165515;

    public static final int dimen_250_dp = 2131165516;

    public static final int dimen_251_dp = 2131165517;

    public static final int dimen_252_dp = 2131165518;

    public static final int dimen_253_dp = 2131165519;

    public static final int dimen_254_dp = 2131165520;

    public static final int dimen_255_dp = 2131165521;

    public static final int dimen_256_dp = 2131165522;

    public static final int dimen_257_dp = 2131165523;

    public static final int dimen_258_dp = 2131165524;

    public static final int dimen_259_dp = 2131165525;

    public static final int dimen_25_dp = 2131165526;

    public static final int dimen_260_dp = 2131165527;

    public static final int dimen_261_dp = 2131165528;

    public static final int dimen_262_dp = 2131165529;

    public static final int dimen_263_dp = 2131165530;

    public static final int dimen_264_dp = 2131165531;

    public static final int dimen_265_dp = 2131165532;

    public static final int dimen_266_dp = 2131165533;

    public static final int dimen_267_dp = 2131165534;

    public static final int dimen_268_dp = 2131165535;

    public static final int dimen_269_dp = 2131165536;

    public static final int dimen_26_dp = 2131165537;

    public static final int dimen_270_dp = 2131165538;

    public static final int dimen_271_dp = 2131165539;

    public static final int dimen_272_dp = 2131165540;

    public static final int dimen_273_dp = 2131165541;

    public static final int dimen_274_dp = 2131165542;

    public static final int dimen_275_dp = 2131165543;

    public static final int dimen_276_dp = 2131165544;

    public static final int dimen_277_dp = 2131165545;

    public static final int dimen_278_dp = 2131165546;

    public static final int dimen_279_dp = 2131165547;

    public static final int dimen_27_dp = 2131165548;

    public static final int dimen_280_dp = 2131165549;

    public static final int dimen_281_dp = 2131165550;

    public static final int dimen_282_dp = 2131165551;

    public static final int dimen_283_dp = 2131165552;

    public static final int dimen_284_dp = 2131165553;

    public static final int dimen_285_dp = 2131165554;

    public static final int dimen_286_dp = 2131165555;

    public static final int dimen_287_dp = 2131165556;

    public static final int dimen_288_dp = 2131165557;

    public static final int dimen_289_dp = 2131165558;

    public static final int dimen_28_dp = 2131165559;

    public static final int dimen_290_dp = 2131165560;

    public static final int dimen_291_dp = 2131165561;

    public static final int dimen_292_dp = 2131165562;

    public static final int dimen_293_dp = 2131165563;

    public static final int dimen_294_dp = 2131165564;

    public static final int dimen_295_dp = 2131165565;

    public static final int dimen_296_dp = 2131165566;

    public static final int dimen_297_dp = 2131165567;

    public static final int dimen_298_dp = 2131165568;

    public static final int dimen_299_dp = 2131165569;

    public static final int dimen_29_dp = 2131165570;

    public static final int dimen_2_dp = 2131165571;

    public static final int dimen_300_dp = 2131165572;

    public static final int dimen_301_dp = 2131165573;

    public static final int dimen_302_dp = 2131165574;

    public static final int dimen_303_dp = 2131165575;

    public static final int dimen_304_dp = 2131165576;

    public static final int dimen_305_dp = 2131165577;

    public static final int dimen_306_dp = 2131165578;

    public static final int dimen_307_dp = 2131165579;

    public static final int dimen_308_dp = 2131165580;

    public static final int dimen_309_dp = 2131165581;

    public static final int dimen_30_dp = 2131165582;

    public static final int dimen_310_dp = 2131165583;

    public static final int dimen_311_dp = 2131165584;

    public static final int dimen_312_dp = 2131165585;

    public static final int dimen_313_dp = 2131165586;

    public static final int dimen_314_dp = 2131165587;

    public static final int dimen_315_dp = 2131165588;

    public static final int dimen_316_dp = 2131165589;

    public static final int dimen_317_dp = 2131165590;

    public static final int dimen_318_dp = 2131165591;

    public static final int dimen_319_dp = 2131165592;

    public static final int dimen_31_dp = 2131165593;

    public static final int dimen_320_dp = 2131165594;

    public static final int dimen_321_dp = 2131165595;

    public static final int dimen_322_dp = 2131165596;

    public static final int dimen_323_dp = 2131165597;

    public static final int dimen_324_dp = 2131165598;

    public static final int dimen_325_dp = 2131165599;

    public static final int dimen_326_dp = 2131165600;

    public static final int dimen_327_dp = 2131165601;

    public static final int dimen_328_dp = 2131165602;

    public static final int dimen_329_dp = 2131165603;

    public static final int dimen_32_dp = 2131165604;

    public static final int dimen_330_dp = 2131165605;

    public static final int dimen_331_dp = 2131165606;

    public static final int dimen_332_dp = 2131165607;

    public static final int dimen_333_dp = 2131165608;

    public static final int dimen_334_dp = 2131165609;

    public static final int dimen_335_dp = 2131165610;

    public static final int dimen_336_dp = 2131165611;

    public static final int dimen_337_dp = 2131165612;

    public static final int dimen_338_dp = 2131165613;

    public static final int dimen_339_dp = 2131165614;

    public static final int dimen_33_dp = 2131165615;

    public static final int dimen_340_dp = 2131165616;

    public static final int dimen_341_dp = 2131165617;

    public static final int dimen_342_dp = 2131165618;

    public static final int dimen_343_dp = 2131165619;

    public static final int dimen_344_dp = 2131165620;

    public static final int dimen_345_dp = 2131165621;

    public static final int dimen_346_dp = 2131165622;

    public static final int dimen_347_dp = 2131165623;

    public static final int dimen_348_dp = 2131165624;

    public static final int dimen_349_dp = 2131165625;

    public static final int dimen_34_dp = 2131165626;

    public static final int dimen_350_dp = 2131165627;

    public static final int dimen_351_dp = 2131165628;

    public static final int dimen_352_dp = 2131165629;

    public static final int dimen_353_dp = 2131165630;

    public static final int dimen_354_dp = 2131165631;

    public static final int dimen_355_dp = 2131165632;

    public static final int dimen_356_dp = 2131165633;

    public static final int dimen_357_dp = 2131165634;

    public static final int dimen_358_dp = 2131165635;

    public static final int dimen_359_dp = 2131165636;

    public static final int dimen_35_dp = 2131165637;

    public static final int dimen_360_dp = 2131165638;

    public static final int dimen_361_dp = 2131165639;

    public static final int dimen_362_dp = 2131165640;

    public static final int dimen_363_dp = 2131165641;

    public static final int dimen_364_dp = 2131165642;

    public static final int dimen_365_dp = 2131165643;

    public static final int dimen_366_dp = 2131165644;

    public static final int dimen_367_dp = 2131165645;

    public static final int dimen_368_dp = 2131165646;

    public static final int dimen_369_dp = 2131165647;

    public static final int dimen_36_dp = 2131165648;

    public static final int dimen_370_dp = 2131165649;

    public static final int dimen_371_dp = 2131165650;

    public static final int dimen_372_dp = 2131165651;

    public static final int dimen_373_dp = 2131165652;

    public static final int dimen_374_dp = 2131165653;

    public static final int dimen_375_dp = 2131165654;

    public static final int dimen_376_dp = 2131165655;

    public static final int dimen_377_dp = 2131165656;

    public static final int dimen_378_dp = 2131165657;

    public static final int dimen_379_dp = 2131165658;

    public static final int dimen_37_dp = 2131165659;

    public static final int dimen_380_dp = 2131165660;

    public static final int dimen_381_dp = 2131165661;

    public static final int dimen_382_dp = 2131165662;

    public static final int dimen_383_dp = 2131165663;

    public static final int dimen_384_dp = 2131165664;

    public static final int dimen_385_dp = 2131165665;

    public static final int dimen_386_dp = 2131165666;

    public static final int dimen_387_dp = 2131165667;

    public static final int dimen_388_dp = 2131165668;

    public static final int dimen_389_dp = 2131165669;

    public static final int dimen_38_dp = 2131165670;

    public static final int dimen_390_dp = 2131165671;

    public static final int dimen_391_dp = 2131165672;

    public static final int dimen_392_dp = 2131165673;

    public static final int dimen_393_dp = 2131165674;

    public static final int dimen_394_dp = 2131165675;

    public static final int dimen_395_dp = 2131165676;

    public static final int dimen_396_dp = 2131165677;

    public static final int dimen_397_dp = 2131165678;

    public static final int dimen_398_dp = 2131165679;

    public static final int dimen_399_dp = 2131165680;

    public static final int dimen_39_dp = 2131165681;

    public static final int dimen_3_dp = 2131165682;

    public static final int dimen_400_dp = 2131165683;

    public static final int dimen_40_dp = 2131165684;

    public static final int dimen_41_dp = 2131165685;

    public static final int dimen_42_dp = 2131165686;

    public static final int dimen_43_dp = 2131165687;

    public static final int dimen_44_dp = 2131165688;

    public static final int dimen_45_dp = 2131165689;

    public static final int dimen_46_dp = 2131165690;

    public static final int dimen_47_dp = 2131165691;

    public static final int dimen_48_dp = 2131165692;

    public static final int dimen_49_dp = 2131165693;

    public static final int dimen_4_dp = 2131165694;

    public static final int dimen_500_dp = 2131165695;

    public static final int dimen_50_dp = 2131165696;

    public static final int dimen_51_dp = 2131165697;

    public static final int dimen_52_dp = 2131165698;

    public static final int dimen_53_dp = 2131165699;

    public static final int dimen_54_dp = 2131165700;

    public static final int dimen_55_dp = 2131165701;

    public static final int dimen_56_dp = 2131165702;

    public static final int dimen_57_dp = 2131165703;

    public static final int dimen_58_dp = 2131165704;

    public static final int dimen_59_dp = 2131165705;

    public static final int dimen_5_dp = 2131165706;

    public static final int dimen_60_dp = 2131165707;

    public static final int dimen_61_dp = 2131165708;

    public static final int dimen_62_dp = 2131165709;

    public static final int dimen_63_dp = 2131165710;

    public static final int dimen_64_dp = 2131165711;

    public static final int dimen_65_dp = 2131165712;

    public static final int dimen_66_dp = 2131165713;

    public static final int dimen_67_dp = 2131165714;

    public static final int dimen_68_dp = 2131165715;

    public static final int dimen_69_dp = 2131165716;

    public static final int dimen_6_dp = 2131165717;

    public static final int dimen_70_dp = 2131165718;

    public static final int dimen_71_dp = 2131165719;

    public static final int dimen_72_dp = 2131165720;

    public static final int dimen_73_dp = 2131165721;

    public static final int dimen_74_dp = 2131165722;

    public static final int dimen_75_dp = 2131165723;

    public static final int dimen_76_dp = 2131165724;

    public static final int dimen_77_dp = 2131165725;

    public static final int dimen_78_dp = 2131165726;

    public static final int dimen_79_dp = 2131165727;

    public static final int dimen_7_dp = 2131165728;

    public static final int dimen_80_dp = 2131165729;

    public static final int dimen_81_dp = 2131165730;

    public static final int dimen_82_dp = 2131165731;

    public static final int dimen_83_dp = 2131165732;

    public static final int dimen_84_dp = 2131165733;

    public static final int dimen_85_dp = 2131165734;

    public static final int dimen_86_dp = 2131165735;

    public static final int dimen_87_dp = 2131165736;

    public static final int dimen_88_dp = 2131165737;

    public static final int dimen_89_dp = 2131165738;

    public static final int dimen_8_dp = 2131165739;

    public static final int dimen_90_dp = 2131165740;

    public static final int dimen_91_dp = 2131165741;

    public static final int dimen_92_dp = 2131165742;

    public static final int dimen_93_dp = 2131165743;

    public static final int dimen_94_dp = 2131165744;

    public static final int dimen_95_dp = 2131165745;

    public static final int dimen_96_dp = 2131165746;

    public static final int dimen_97_dp = 2131165747;

    public static final int dimen_98_dp = 2131165748;

    public static final int dimen_99_dp = 2131165749;

    public static final int dimen_9_dp = 2131165750;
  }

  public static final class drawable {
    private drawable() {}

    public static final int a_tooltip_arrow = 2131230733;

    public static final int a_tooltip_bg = 2131230734;

    public static final int audio_line = 2131230814;

    public static final int baseline_close_14 = 2131230817;

    public static final int bg_bottom_chat = 2131230818;

    public static final int bg_bottom_sheet = 2131230819;

    public static final int bg_btn_circle = 2131230820;

    public static final int bg_caption = 2131230821;

    public static final int bg_chat_input = 2131230823;

    public static final int bg_chat_left = 2131230824;

    public static final int bg_chat_link_left = 2131230825;

    public static final int bg_chat_link_right = 2131230826;

    public static final int bg_chat_right = 2131230827;

    public static final int bg_chat_send = 2131230828;

    public static final int bg_chip_event_detail = 2131230829;

    public static final int bg_create_event = 2131230830;

    public static final int bg_create_squad_step = 2131230831;

    public static final int bg_create_squad_step_ = 2131230832;

    public static final int bg_credential_input = 2131230833;

    public static final int bg_daily_video_instruction = 2131230834;

    public static final int bg_dialog_bottom_sheet_option = 2131230835;

    public static final int bg_dialog_bottom_sheet_option_cancel = 2131230836;

    public static final int bg_dialog_chat_option = 2131230837;

    public static final int bg_dialog_delete_account_input = 2131230838;

    public static final int bg_dialog_input = 2131230839;

    public static final int bg_dialog_loader = 2131230840;

    public static final int bg_dialog_msg = 2131230841;

    public static final int bg_dialog_send_intro_message = 2131230842;

    public static final int bg_dialog_send_intro_message_edit_text = 2131230843;

    public static final int bg_edit_event = 2131230844;

    public static final int bg_event_fill_rbvp = 2131230845;

    public static final int bg_event_image = 2131230846;

    public static final int bg_event_rbvp = 2131230847;

    public static final int bg_fill_round_4dp = 2131230848;

    public static final int bg_filter_search_btn = 2131230849;

    public static final int bg_hollow_circle_1 = 2131230850;

    public static final int bg_hollow_circle_1_5 = 2131230851;

    public static final int bg_hollow_circle_2 = 2131230852;

    public static final int bg_hollow_circle_primary_dark = 2131230853;

    public static final int bg_hollow_rect_primary = 2131230854;

    public static final int bg_hollow_rect_primary_dark = 2131230855;

    public static final int bg_hollow_rect_purple = 2131230856;

    public static final int bg_hollow_rect_white = 2131230857;

    public static final int bg_intro_video_instruction = 2131230858;

    public static final int bg_intro_video_instruction_title = 2131230859;

    public static final int bg_intro_video_upload_1 = 2131230860;

    public static final int bg_intro_video_upload_2 = 2131230861;

    public static final int bg_large_rect = 2131230862;

    public static final int bg_large_round_rect = 2131230863;

    public static final int bg_large_round_rect_border = 2131230864;

    public static final int bg_large_round_rect_primary = 2131230865;

    public static final int bg_media_count = 2131230866;

    public static final int bg_missed_call = 2131230867;

    public static final int bg_online = 2131230868;

    public static final int bg_otp_item = 2131230869;

    public static final int bg_otp_item_default = 2131230870;

    public static final int bg_otp_item_selected = 2131230871;

    public static final int bg_photo_upload = 2131230872;

    public static final int bg_private_event = 2131230873;

    public static final int bg_profile_view_curve = 2131230874;

    public static final int bg_profile_view_profile = 2131230875;

    public static final int bg_profile_view_video = 2131230876;

    public static final int bg_public_event = 2131230877;

    public static final int bg_record_audio = 2131230879;

    public static final int bg_rect_border = 2131230880;

    public static final int bg_rsvp_select = 2131230881;

    public static final int bg_rsvp_unselect = 2131230882;

    public static final int bg_search_filter_save_dialog = 2131230883;

    public static final int bg_search_filter_save_dialog_et = 2131230884;

    public static final int bg_snackbar = 2131230886;

    public static final int bg_spinny_query_result = 2131230887;

    public static final int bg_squad_bottom_shadow = 2131230888;

    public static final int bg_squad_chat_username = 2131230889;

    public static final int bg_squad_input_box = 2131230890;

    public static final int bg_squad_input_box_count = 2131230891;

    public static final int bg_squad_interest = 2131230892;

    public static final int bg_video_timer = 2131230895;

    public static final int bnt_round_corner = 2131230896;

    public static final int bottom_round_rect = 2131230897;

    public static final int bottom_tab_bg = 2131230898;

    public static final int buy_btn = 2131230908;

    public static final int cart_badge = 2131230909;

    public static final int circle_pink = 2131230910;

    public static final int circle_purple = 2131230911;

    public static final int circle_white = 2131230912;

    public static final int circle_white_transparent = 2131230913;

    public static final int country_code_search_bg = 2131230956;

    public static final int fg_trim_video = 2131234355;

    public static final int home_credential_indicator = 2131234407;

    public static final int home_credential_indicator_default = 2131234408;

    public static final int home_credential_indicator_selected = 2131234409;

    public static final int ic_angry = 2131234410;

    public static final int ic_ass = 2131234411;

    public static final int ic_call_end = 2131234412;

    public static final int ic_call_pick = 2131234413;

    public static final int ic_checked = 2131234418;

    public static final int ic_happy = 2131234423;

    public static final int ic_heart = 2131234424;

    public static final int ic_like = 2131234426;

    public static final int ic_pause = 2131234436;

    public static final int ic_play_arrow = 2131234437;

    public static final int ic_sad = 2131234438;

    public static final int ic_sensitive_content_dark = 2131234441;

    public static final int ic_sensitive_content_light = 2131234442;

    public static final int ic_spinny_in_squads_chat = 2131234443;

    public static final int ic_spinny_nobg = 2131234444;

    public static final int ic_stat_spinnr = 2131234445;

    public static final int ic_surprise = 2131234446;

    public static final int ic_tab_photos_profile_dark_unselected = 2131234447;

    public static final int ic_tab_photos_profile_light_unselected = 2131234448;

    public static final int ic_tab_photos_profile_selected = 2131234449;

    public static final int ic_tab_squad_dark_unselected = 2131234450;

    public static final int ic_tab_squad_light_unselected = 2131234451;

    public static final int ic_tab_squad_selected = 2131234452;

    public static final int ic_tab_videos_profile_dark_unselected = 2131234453;

    public static final int ic_tab_videos_profile_light_unselected = 2131234454;

    public static final int ic_tab_videos_profile_selected = 2131234455;

    public static final int ic_unchecked = 2131234456;

    public static final int item_option_bg = 2131234458;

    public static final int item_option_bg_ = 2131234459;

    public static final int item_serve_bg = 2131234460;

    public static final int item_serve_bg_ = 2131234461;

    public static final int item_squad_invite = 2131234462;

    public static final int poweredbygiphy_100px = 2131234513;

    public static final int react_category_select = 2131234514;

    public static final int react_category_select_ = 2131234515;

    public static final int react_dialog_shape = 2131234516;

    public static final int reaction_bg = 2131234517;

    public static final int round_solid_pink = 2131234518;

    public static final int round_solid_white = 2131234519;

    public static final int search_home_bg = 2131234520;

    public static final int stroke_artist_bg = 2131234521;

    public static final int stroke_round_btn = 2131234522;

    public static final int stroke_round_light = 2131234523;

    public static final int stroke_white_round = 2131234524;

    public static final int switch_off = 2131234525;

    public static final int switch_on = 2131234526;

    public static final int tab_background = 2131234527;

    public static final int tab_background_grey = 2131234528;

    public static final int tab_divider_bg = 2131234529;

    public static final int tab_selection_bg = 2131234530;

    public static final int tab_selection_bg_grey = 2131234531;

    public static final int theme = 2131234534;

    public static final int thumb = 2131234535;

    public static final int top_round_bg = 2131234538;

    public static final int track = 2131234539;

    public static final int transparent_round_rect = 2131234540;

    public static final int vec_add = 2131234541;

    public static final int vec_app_place_holder = 2131234542;

    public static final int vec_bug = 2131234543;

    public static final int vec_camera = 2131234544;

    public static final int vec_close = 2131234545;

    public static final int vec_copy = 2131234546;

    public static final int vec_delete = 2131234547;

    public static final int vec_flash_off = 2131234548;

    public static final int vec_flash_on = 2131234549;

    public static final int vec_info = 2131234550;

    public static final int vec_next = 2131234551;

    public static final int vec_notification = 2131234552;

    public static final int vec_play = 2131234553;

    public static final int vec_right_arrow = 2131234554;

    public static final int vec_rotate = 2131234555;

    public static final int vec_search = 2131234556;

    public static final int video_call_bg = 2131234557;
  }

  public static final class font {
    private font() {}

    public static final int hellix_bold = 2131296256;

    public static final int hellix_light = 2131296257;

    public static final int hellix_medium = 2131296258;

    public static final int hellix_regular = 2131296259;
  }

  public static final class id {
    private id() {}

    public static final int Chat = 2131361797;

    public static final int PAGER_TAG = 2131361808;

    public static final int Video = 2131361819;

    public static final int a1 = 2131361820;

    public static final int a2 = 2131361821;

    public static final int a3 = 2131361822;

    public static final int a4 = 2131361823;

    public static final int a5 = 2131361824;

    public static final int a6 = 2131361825;

    public static final int accept = 2131361827;

    public static final int action = 2131361861;

    public static final int activeSquad = 2131361888;

    public static final int add = 2131361890;

    public static final int addFriend = 2131361891;

    public static final int addFriends = 2131361892;

    public static final int address = 2131361893;

    public static final int age = 2131361896;

    public static final int ageMC = 2131361897;

    public static final int ageRangeASB = 2131361898;

    public static final int ageRangeTV = 2131361899;

    public static final int ageTV = 2131361900;

    public static final int agree = 2131361901;

    public static final int angry = 2131361907;

    public static final int answer = 2131361910;

    public static final int answerCount = 2131361911;

    public static final int appBarLayout = 2131361914;

    public static final int artistProfile = 2131361917;

    public static final int artistsRV = 2131361918;

    public static final int audioCall = 2131361922;

    public static final int audioContainer = 2131361923;

    public static final int audioUpload = 2131361924;

    public static final int autoName = 2131361929;

    public static final int avatar = 2131361931;

    public static final int back = 2131361933;

    public static final int below = 2131361939;

    public static final int bevel = 2131361941;

    public static final int bottomParent = 2131361945;

    public static final int bottomTab = 2131361946;

    public static final int btn = 2131361958;

    public static final int btnAddFriend = 2131361959;

    public static final int btnChat = 2131361960;

    public static final int btnClear = 2131361961;

    public static final int btnForgotPassword = 2131361962;

    public static final int btnProfileMenu = 2131361963;

    public static final int btnUpdateNow = 2131361964;

    public static final int btnVideo = 2131361965;

    public static final int btn_send = 2131361966;

    public static final int build = 2131361968;

    public static final int calendar = 2131361972;

    public static final int calendar1 = 2131361973;

    public static final int calendar2 = 2131361974;

    public static final int calendar3 = 2131361975;

    public static final int calendar4 = 2131361976;

    public static final int callTimer = 2131361978;

    public static final int cancel = 2131361979;

    public static final int caption = 2131361982;

    public static final int card = 2131361984;

    public static final int category = 2131361986;

    public static final int cbFooter = 2131361987;

    public static final int cb_contact_select = 2131361988;

    public static final int chat = 2131362001;

    public static final int chat1 = 2131362002;

    public static final int chatN = 2131362003;

    public static final int check = 2131362004;

    public static final int checkBox = 2131362005;

    public static final int chipList = 2131362012;

    public static final int chipText = 2131362013;

    public static final int circularProgressBar = 2131362017;

    public static final int cityClear = 2131362018;

    public static final int cl1 = 2131362019;

    public static final int cl2 = 2131362020;

    public static final int clLeft = 2131362021;

    public static final int clPrivate = 2131362022;

    public static final int clPublicInner = 2131362023;

    public static final int clRight = 2131362024;

    public static final int clSave = 2131362025;

    public static final int clTitle = 2131362026;

    public static final int clTop = 2131362027;

    public static final int cl_header = 2131362028;

    public static final int clear = 2131362029;

    public static final int clearSearchFriends = 2131362031;

    public static final int close = 2131362036;

    public static final int close1 = 2131362037;

    public static final int close2 = 2131362038;

    public static final int close3 = 2131362039;

    public static final int coin = 2131362041;

    public static final int coin1 = 2131362042;

    public static final int coin2 = 2131362043;

    public static final int coins = 2131362044;

    public static final int confirmOtp = 2131362060;

    public static final int confirmPassword = 2131362061;

    public static final int confirmPasswordVisibility = 2131362062;

    public static final int connectToSpotify = 2131362065;

    public static final int contact = 2131362067;

    public static final int container = 2131362068;

    public static final int container1 = 2131362069;

    public static final int container2 = 2131362070;

    public static final int container3 = 2131362071;

    public static final int container4 = 2131362072;

    public static final int container5 = 2131362073;

    public static final int containerHome = 2131362074;

    public static final int content = 2131362075;

    public static final int contentNSV = 2131362076;

    public static final int copy = 2131362083;

    public static final int count = 2131362085;

    public static final int countryCodeList = 2131362087;

    public static final int create = 2131362088;

    public static final int cropper = 2131362096;

    public static final int curve = 2131362098;

    public static final int cv1 = 2131362102;

    public static final int cv2 = 2131362103;

    public static final int cv3 = 2131362104;

    public static final int cv4 = 2131362105;

    public static final int cv5 = 2131362106;

    public static final int cvPage1 = 2131362107;

    public static final int cvPage2 = 2131362108;

    public static final int cvPage3 = 2131362109;

    public static final int cvPage4 = 2131362110;

    public static final int cvPage6 = 2131362111;

    public static final int cv_contact = 2131362112;

    public static final int cv_contact_image = 2131362113;

    public static final int dailySpin = 2131362114;

    public static final int dailyVideos = 2131362115;

    public static final int dailyVideosRV = 2131362116;

    public static final int dataLayout = 2131362119;

    public static final int date = 2131362120;

    public static final int datePicker = 2131362121;

    public static final int decline = 2131362125;

    public static final int delete = 2131362128;

    public static final int delete1 = 2131362129;

    public static final int desc = 2131362132;

    public static final int descCount = 2131362133;

    public static final int distanceASB = 2131362150;

    public static final int distanceTV = 2131362151;

    public static final int div = 2131362152;

    public static final int div1 = 2131362153;

    public static final int div2 = 2131362154;

    public static final int divider = 2131362155;

    public static final int divider0 = 2131362156;

    public static final int divider1 = 2131362157;

    public static final int done = 2131362158;

    public static final int doneBG = 2131362159;

    public static final int download = 2131362160;

    public static final int edit = 2131362177;

    public static final int editSpin = 2131362178;

    public static final int editVideos = 2131362179;

    public static final int edtSearchCity = 2131362183;

    public static final int edtSearchFriends = 2131362184;

    public static final int edtSearchSquad = 2131362185;

    public static final int edtSearchUsername = 2131362186;

    public static final int email = 2131362188;

    public static final int emailSent = 2131362189;

    public static final int emailTv = 2131362190;

    public static final int emoji = 2131362191;

    public static final int end = 2131362195;

    public static final int endDate = 2131362196;

    public static final int endTime = 2131362197;

    public static final int et_filter = 2131362204;

    public static final int ethnicity = 2131362205;

    public static final int ethnicityFL = 2131362206;

    public static final int ethnicityMC = 2131362207;

    public static final int ethnicityTV = 2131362208;

    public static final int event = 2131362209;

    public static final int eventll = 2131362210;

    public static final int events = 2131362211;

    public static final int eventschat = 2131362212;

    public static final int example = 2131362213;

    public static final int exit = 2131362214;

    public static final int exitChat = 2131362215;

    public static final int fab = 2131362268;

    public static final int face = 2131362270;

    public static final int face1 = 2131362271;

    public static final int face2 = 2131362272;

    public static final int face3 = 2131362273;

    public static final int favorite = 2131362275;

    public static final int favs = 2131362276;

    public static final int filter = 2131362284;

    public static final int filterClose = 2131362285;

    public static final int filterEdt = 2131362286;

    public static final int filterLL = 2131362287;

    public static final int filterProfile = 2131362288;

    public static final int flProfile = 2131362299;

    public static final int flash = 2131362300;

    public static final int flash1 = 2131362301;

    public static final int flash2 = 2131362302;

    public static final int flash3 = 2131362303;

    public static final int flex = 2131362304;

    public static final int flexLayout = 2131362305;

    public static final int fm = 2131362310;

    public static final int fm1 = 2131362311;

    public static final int footer = 2131362313;

    public static final int forgotPassword = 2131362315;

    public static final int fullContent = 2131362320;

    public static final int gallery = 2131362322;

    public static final int galleryViewContainer = 2131362323;

    public static final int gif = 2131362326;

    public static final int gifContainer = 2131362329;

    public static final int gifImg = 2131362331;

    public static final int global = 2131362344;

    public static final int globalChatMsg = 2131362345;

    public static final int gps = 2131362371;

    public static final int greeting = 2131362374;

    public static final int guideline2 = 2131362379;

    public static final int happy = 2131362380;

    public static final int header = 2131362382;

    public static final int hideshow = 2131362387;

    public static final int icon = 2131362394;

    public static final int icon2 = 2131362395;

    public static final int iconAudio = 2131362396;

    public static final int iconVideo = 2131362397;

    public static final int identity = 2131362400;

    public static final int identityFL = 2131362401;

    public static final int identityMC = 2131362402;

    public static final int identityTV = 2131362403;

    public static final int idicator = 2131362404;

    public static final int image = 2131362408;

    public static final int imageButton = 2131362409;

    public static final int imageButtonIcon = 2131362410;

    public static final int imageButtonText = 2131362411;

    public static final int imageHolder = 2131362412;

    public static final int imageIcon = 2131362413;

    public static final int imageInterests = 2131362414;

    public static final int imageParent = 2131362415;

    public static final int img = 2131362416;

    public static final int imgBack = 2131362417;

    public static final int imgConfirm = 2131362418;

    public static final int imgExpand = 2131362419;

    public static final int imgOptionIcon = 2131362420;

    public static final int imgProfile = 2131362421;

    public static final int imgRightArrow = 2131362422;

    public static final int imgSearch = 2131362423;

    public static final int imgSpotifyStatus = 2131362424;

    public static final int imgTabChat = 2131362425;

    public static final int imgTabEvent = 2131362426;

    public static final int imgTabHome = 2131362427;

    public static final int imgTabProfile = 2131362428;

    public static final int imgTabReels = 2131362429;

    public static final int imgTabSquad = 2131362430;

    public static final int induction = 2131362433;

    public static final int info = 2131362434;

    public static final int input = 2131362438;

    public static final int inputLL = 2131362439;

    public static final int inputNumber = 2131362440;

    public static final int inputOtp = 2131362441;

    public static final int instruction = 2131362442;

    public static final int instructionIv = 2131362443;

    public static final int instructionParent = 2131362444;

    public static final int instructionTv = 2131362445;

    public static final int instructionTv2 = 2131362446;

    public static final int interest = 2131362447;

    public static final int interest1 = 2131362448;

    public static final int interest2 = 2131362449;

    public static final int interest3 = 2131362450;

    public static final int interests = 2131362451;

    public static final int interestsFL = 2131362452;

    public static final int interestsMC = 2131362453;

    public static final int interestsTV = 2131362454;

    public static final int intro = 2131362455;

    public static final int intros = 2131362456;

    public static final int intros1 = 2131362457;

    public static final int introsCount = 2131362458;

    public static final int introsCount1 = 2131362459;

    public static final int invite = 2131362461;

    public static final int items = 2131362466;

    public static final int iv = 2131362467;

    public static final int iv1 = 2131362468;

    public static final int iv2 = 2131362469;

    public static final int iv3 = 2131362470;

    public static final int iv4 = 2131362471;

    public static final int iv5 = 2131362472;

    public static final int ivFavImage = 2131362473;

    public static final int ivLeftPlay = 2131362474;

    public static final int ivLeftPoweredByGiphy = 2131362475;

    public static final int ivRightPlay = 2131362476;

    public static final int ivRightPoweredByGiphy = 2131362477;

    public static final int ivSave = 2131362478;

    public static final int ivSpinny = 2131362479;

    public static final int ivSpinnyInSquadChat = 2131362480;

    public static final int ivUpdate = 2131362481;

    public static final int iv_back = 2131362482;

    public static final int iv_cancel = 2131362483;

    public static final int iv_clear_filter = 2131362484;

    public static final int iv_contact_image = 2131362485;

    public static final int iv_event_details = 2131362486;

    public static final int iv_private = 2131362487;

    public static final int iv_public = 2131362488;

    public static final int ivrightPoweredByGiphy = 2131362489;

    public static final int join = 2131362490;

    public static final int la1 = 2131362493;

    public static final int la2 = 2131362494;

    public static final int la3 = 2131362495;

    public static final int la4 = 2131362496;

    public static final int la5 = 2131362497;

    public static final int largeProfile = 2131362500;

    public static final int layer2 = 2131362501;

    public static final int layer3 = 2131362502;

    public static final int layoutAddFriend = 2131362504;

    public static final int layoutChat = 2131362505;

    public static final int layoutProfile = 2131362506;

    public static final int layoutProfileMenu = 2131362507;

    public static final int layoutSlide = 2131362508;

    public static final int layoutSquadInfo = 2131362509;

    public static final int layoutTabChat = 2131362510;

    public static final int layoutTabEvent = 2131362511;

    public static final int layoutTabHome = 2131362512;

    public static final int layoutTabProfile = 2131362513;

    public static final int layoutTabReels = 2131362514;

    public static final int layoutTabSquad = 2131362515;

    public static final int layoutVideo = 2131362516;

    public static final int layout_header = 2131362517;

    public static final int layout_search = 2131362518;

    public static final int left = 2131362519;

    public static final int leftAngry = 2131362520;

    public static final int leftAudio = 2131362521;

    public static final int leftBubble = 2131362522;

    public static final int leftFrame = 2131362523;

    public static final int leftFrame3 = 2131362524;

    public static final int leftGif = 2131362525;

    public static final int leftGifContainer = 2131362526;

    public static final int leftGroupMediaCount = 2131362527;

    public static final int leftGroupMediaLoading = 2131362528;

    public static final int leftHappy = 2131362529;

    public static final int leftLike = 2131362530;

    public static final int leftLinkPreviewContainer = 2131362531;

    public static final int leftLove = 2131362532;

    public static final int leftMediaContainer = 2131362533;

    public static final int leftMsg = 2131362534;

    public static final int leftReaction = 2131362535;

    public static final int leftReactionText = 2131362536;

    public static final int leftReplyContainer = 2131362537;

    public static final int leftReplyContent = 2131362538;

    public static final int leftReplyLayout = 2131362539;

    public static final int leftReplyOrigin = 2131362540;

    public static final int leftReplyPreview = 2131362541;

    public static final int leftSad = 2131362542;

    public static final int leftSupport = 2131362543;

    public static final int leftThumb = 2131362544;

    public static final int leftThumb1 = 2131362545;

    public static final int leftThumbContainer = 2131362546;

    public static final int leftThumbGroupMedia1 = 2131362547;

    public static final int leftThumbGroupMedia2 = 2131362548;

    public static final int leftThumbGroupMediaContainer = 2131362549;

    public static final int leftTime = 2131362550;

    public static final int leftVideoIcon = 2131362552;

    public static final int leftView = 2131362553;

    public static final int leftWow = 2131362554;

    public static final int letsChat = 2131362557;

    public static final int like = 2131362559;

    public static final int limit = 2131362560;

    public static final int line1 = 2131362561;

    public static final int link = 2131362564;

    public static final int linkResend = 2131362565;

    public static final int linkViewContainer = 2131362566;

    public static final int linkparent = 2131362567;

    public static final int linksquad = 2131362568;

    public static final int listAccountsTabs = 2131362569;

    public static final int listProfileTabs = 2131362571;

    public static final int listSupportTabs = 2131362572;

    public static final int listThemes = 2131362573;

    public static final int listTutorials = 2131362574;

    public static final int ll = 2131362576;

    public static final int ll1 = 2131362577;

    public static final int ll2 = 2131362578;

    public static final int ll3 = 2131362579;

    public static final int ll4 = 2131362580;

    public static final int ll5 = 2131362581;

    public static final int llRequest = 2131362582;

    public static final int loadMore = 2131362583;

    public static final int loader = 2131362584;

    public static final int location = 2131362586;

    public static final int locationCV = 2131362587;

    public static final int locationLL = 2131362588;

    public static final int locationMC = 2131362589;

    public static final int locationSpace = 2131362590;

    public static final int locationTV = 2131362591;

    public static final int locations = 2131362592;

    public static final int locationsMC = 2131362593;

    public static final int lock = 2131362594;

    public static final int login = 2131362595;

    public static final int logout = 2131362596;

    public static final int lookingFor = 2131362597;

    public static final int lookingForFL = 2131362598;

    public static final int lookingForMC = 2131362599;

    public static final int lookingForTV = 2131362600;

    public static final int love = 2131362602;

    public static final int lytCountryCode = 2131362603;

    public static final int lytRightArrow = 2131362604;

    public static final int lytSpotifyArtistsHeading = 2131362605;

    public static final int lytSpotifyStatus = 2131362606;

    public static final int lytUsa = 2131362607;

    public static final int mImage1 = 2131362608;

    public static final int mImage2 = 2131362609;

    public static final int mImage3 = 2131362610;

    public static final int map = 2131362612;

    public static final int media = 2131362636;

    public static final int mediaSpace = 2131362637;

    public static final int memberCount = 2131362640;

    public static final int members = 2131362641;

    public static final int message = 2131362642;

    public static final int missedCallTime = 2131362646;

    public static final int missedCallTitle = 2131362647;

    public static final int miter = 2131362648;

    public static final int more = 2131362655;

    public static final int moreInterest = 2131362658;

    public static final int moreInterest2 = 2131362659;

    public static final int moreOption = 2131362660;

    public static final int move = 2131362662;

    public static final int msg = 2131362663;

    public static final int multiCount = 2131362687;

    public static final int multiReason = 2131362688;

    public static final int mute = 2131362690;

    public static final int myEvents = 2131362691;

    public static final int myView = 2131362692;

    public static final int name = 2131362693;

    public static final int nameCount = 2131362694;

    public static final int nestedScrollView = 2131362702;

    public static final int next = 2131362707;

    public static final int no = 2131362708;

    public static final int noCollection = 2131362709;

    public static final int noCollection2 = 2131362710;

    public static final int noData = 2131362711;

    public static final int noDataMsg = 2131362712;

    public static final int noDataPurchase = 2131362713;

    public static final int noDataTxt = 2131362714;

    public static final int noHomeData = 2131362715;

    public static final int noInternet = 2131362716;

    public static final int noLocation = 2131362717;

    public static final int noLocations = 2131362718;

    public static final int noReelsData = 2131362719;

    public static final int noRequest = 2131362720;

    public static final int noSearchData = 2131362722;

    public static final int noSpent = 2131362723;

    public static final int noSquad = 2131362724;

    public static final int noVideo = 2131362726;

    public static final int noVideoSelfFrame = 2131362727;

    public static final int notification = 2131362731;

    public static final int notificationCount = 2131362732;

    public static final int notificationLL = 2131362733;

    public static final int number = 2131362738;

    public static final int numberEdit = 2131362739;

    public static final int ok = 2131362741;

    public static final int okay = 2131362742;

    public static final int online = 2131362747;

    public static final int option = 2131362749;

    public static final int option1 = 2131362750;

    public static final int options = 2131362751;

    public static final int or = 2131362752;

    public static final int otherFrame = 2131362753;

    public static final int otpResend = 2131362754;

    public static final int otpTimer = 2131362755;

    public static final int otpView = 2131362756;

    public static final int page1 = 2131362763;

    public static final int page2 = 2131362764;

    public static final int page3 = 2131362765;

    public static final int page4 = 2131362766;

    public static final int page5 = 2131362767;

    public static final int page6 = 2131362768;

    public static final int pager = 2131362769;

    public static final int parent = 2131362771;

    public static final int password = 2131362775;

    public static final int passwordVisibility = 2131362776;

    public static final int phone = 2131362784;

    public static final int photo = 2131362785;

    public static final int photos = 2131362786;

    public static final int photosParent = 2131362787;

    public static final int pi1 = 2131362788;

    public static final int pi2 = 2131362789;

    public static final int pi3 = 2131362790;

    public static final int pi4 = 2131362791;

    public static final int pi5 = 2131362792;

    public static final int pick = 2131362793;

    public static final int placeHolder = 2131362795;

    public static final int play = 2131362796;

    public static final int playIcon = 2131362797;

    public static final int playParent = 2131362798;

    public static final int playPauseBtn = 2131362799;

    public static final int playState = 2131362800;

    public static final int player = 2131362801;

    public static final int playerContainer = 2131362802;

    public static final int playerView = 2131362803;

    public static final int popularAll = 2131362805;

    public static final int popularAllN = 2131362806;

    public static final int popularSquad = 2131362807;

    public static final int popularsquadparent = 2131362808;

    public static final int preview = 2131362811;

    public static final int previewLeft = 2131362812;

    public static final int previewRight = 2131362813;

    public static final int previewView = 2131362814;

    public static final int previewViewBlur = 2131362815;

    public static final int price = 2131362816;

    public static final int privacyPrivateIv = 2131362817;

    public static final int privacyPublicIv = 2131362818;

    public static final int privateRl = 2131362819;

    public static final int profile = 2131362820;

    public static final int profileEdit = 2131362821;

    public static final int profileMC = 2131362822;

    public static final int profileMenu = 2131362823;

    public static final int profileVideoParent = 2131362824;

    public static final int progress = 2131362825;

    public static final int progressLoadingMediaContainer = 2131362827;

    public static final int publicRl = 2131362831;

    public static final int purchase = 2131362832;

    public static final int purchaseMore = 2131362833;

    public static final int question = 2131362834;

    public static final int questionCount = 2131362835;

    public static final int reDo = 2131362838;

    public static final int reDoTimer = 2131362839;

    public static final int react = 2131362840;

    public static final int reaction1 = 2131362841;

    public static final int reason = 2131362842;

    public static final int recordAudio = 2131362843;

    public static final int recordVideo = 2131362844;

    public static final int recorder = 2131362845;

    public static final int recordingIcon = 2131362846;

    public static final int recordingMessage = 2131362847;

    public static final int recordingParent = 2131362848;

    public static final int recordingStart = 2131362849;

    public static final int recordingStop = 2131362850;

    public static final int recordingTimer = 2131362851;

    public static final int redo = 2131362856;

    public static final int refresh = 2131362857;

    public static final int refreshLayout = 2131362858;

    public static final int refreshNew = 2131362859;

    public static final int reject = 2131362860;

    public static final int relHeader = 2131362861;

    public static final int relative_top = 2131362862;

    public static final int religion = 2131362863;

    public static final int religionMC = 2131362864;

    public static final int religionTV = 2131362865;

    public static final int remove = 2131362866;

    public static final int reply = 2131362867;

    public static final int reply1 = 2131362868;

    public static final int replyClose = 2131362869;

    public static final int replyContainer = 2131362870;

    public static final int replyContent = 2131362871;

    public static final int replyOrigin = 2131362872;

    public static final int replyPreview = 2131362873;

    public static final int report = 2131362874;

    public static final int reportReelsContent = 2131362875;

    public static final int requestCount = 2131362876;

    public static final int requestList = 2131362877;

    public static final int requestOtp = 2131362878;

    public static final int requestSubList = 2131362879;

    public static final int resent = 2131362880;

    public static final int retry = 2131362882;

    public static final int right = 2131362894;

    public static final int rightAngry = 2131362895;

    public static final int rightAudio = 2131362896;

    public static final int rightFrame = 2131362897;

    public static final int rightFrame3 = 2131362898;

    public static final int rightGif = 2131362899;

    public static final int rightGifContainer = 2131362900;

    public static final int rightGroupMediaCount = 2131362901;

    public static final int rightHappy = 2131362902;

    public static final int rightLike = 2131362903;

    public static final int rightLinkPreviewContainer = 2131362904;

    public static final int rightLove = 2131362905;

    public static final int rightMediaContainer = 2131362906;

    public static final int rightMsg = 2131362907;

    public static final int rightReaction = 2131362908;

    public static final int rightReactionText = 2131362909;

    public static final int rightReplyContainer = 2131362910;

    public static final int rightReplyContent = 2131362911;

    public static final int rightReplyLayout = 2131362912;

    public static final int rightReplyOrigin = 2131362913;

    public static final int rightReplyPreview = 2131362914;

    public static final int rightSad = 2131362915;

    public static final int rightSideMenuContainer = 2131362916;

    public static final int rightSupport = 2131362917;

    public static final int rightThumb = 2131362918;

    public static final int rightThumb1 = 2131362919;

    public static final int rightThumbGroupMedia1 = 2131362920;

    public static final int rightThumbGroupMedia2 = 2131362921;

    public static final int rightTime = 2131362922;

    public static final int rightVideoIcon = 2131362924;

    public static final int rightView = 2131362925;

    public static final int rightWow = 2131362926;

    public static final int rl_notification = 2131362930;

    public static final int rootView = 2131362931;

    public static final int rotate = 2131362932;

    public static final int round = 2131362933;

    public static final int rsvp = 2131362938;

    public static final int rsvpP = 2131362939;

    public static final int rv = 2131362940;

    public static final int rvRequests = 2131362941;

    public static final int rv_contacts = 2131362942;

    public static final int rv_permissions = 2131362943;

    public static final int sad = 2131362944;

    public static final int save = 2131362946;

    public static final int savedIntro = 2131362949;

    public static final int savedSearchMC = 2131362950;

    public static final int scrollLyt = 2131362957;

    public static final int searchByCity = 2131362961;

    public static final int searchByUsername = 2131362962;

    public static final int searchCityIcon = 2131362963;

    public static final int searchFriends = 2131362964;

    public static final int searchLL = 2131362966;

    public static final int searchTxt = 2131362967;

    public static final int searchUsernameIcon = 2131362968;

    public static final int select = 2131362980;

    public static final int selectImage = 2131362981;

    public static final int selfFrame = 2131362986;

    public static final int selfFrameContainer = 2131362987;

    public static final int selfFrameIV = 2131362988;

    public static final int selfFrameTV = 2131362989;

    public static final int send = 2131362990;

    public static final int sendMessage = 2131362991;

    public static final int sendVideo = 2131362992;

    public static final int sent = 2131362993;

    public static final int share = 2131362994;

    public static final int share2 = 2131362995;

    public static final int shop = 2131362998;

    public static final int sideMenuContainer = 2131363003;

    public static final int signIn = 2131363004;

    public static final int signUp = 2131363005;

    public static final int skip = 2131363008;

    public static final int speaker = 2131363027;

    public static final int spinnrCount = 2131363030;

    public static final int spinny = 2131363031;

    public static final int spinnyCount = 2131363032;

    public static final int spinnyMessage = 2131363033;

    public static final int spinnyQueryResultsContainer = 2131363034;

    public static final int spinnyQueryResultsContainer1 = 2131363035;

    public static final int spinnyQueryResultsContainer2 = 2131363036;

    public static final int spinnyQueryResultsContainer3 = 2131363037;

    public static final int spinnyQueryResultsContainer4 = 2131363038;

    public static final int spinnyQueryResultsContainer5 = 2131363039;

    public static final int splash = 2131363040;

    public static final int spotify = 2131363043;

    public static final int squad = 2131363047;

    public static final int squadChat = 2131363048;

    public static final int squadChatContainer = 2131363049;

    public static final int squadInfo = 2131363050;

    public static final int squadList = 2131363051;

    public static final int squadMemberButtonsContainer = 2131363052;

    public static final int squadNoMemberButtonsContainer = 2131363053;

    public static final int squadRequest = 2131363054;

    public static final int start = 2131363060;

    public static final int start1 = 2131363061;

    public static final int start2 = 2131363062;

    public static final int start3 = 2131363063;

    public static final int startDate = 2131363064;

    public static final int startIcon = 2131363066;

    public static final int startOver = 2131363067;

    public static final int startTime = 2131363068;

    public static final int state = 2131363071;

    public static final int status = 2131363074;

    public static final int step = 2131363076;

    public static final int step1 = 2131363077;

    public static final int step2 = 2131363078;

    public static final int step3 = 2131363079;

    public static final int step4 = 2131363080;

    public static final int step5 = 2131363081;

    public static final int step6 = 2131363082;

    public static final int stop = 2131363083;

    public static final int subTitle = 2131363085;

    public static final int submit = 2131363087;

    public static final int suggest = 2131363091;

    public static final int suggested = 2131363092;

    public static final int suggestion = 2131363093;

    public static final int support = 2131363098;

    public static final int sv = 2131363102;

    public static final int swipe = 2131363103;

    public static final int swipeRefresh = 2131363104;

    public static final int swipeUp = 2131363105;

    public static final int tab_profile_photos = 2131363107;

    public static final int tab_profile_videos = 2131363108;

    public static final int tab_squad = 2131363109;

    public static final int tabs = 2131363110;

    public static final int tabsIntro = 2131363111;

    public static final int tabsRequest = 2131363112;

    public static final int tag = 2131363113;

    public static final int tagProfile = 2131363114;

    public static final int tagTitle = 2131363115;

    public static final int tags = 2131363129;

    public static final int text = 2131363135;

    public static final int textView = 2131363142;

    public static final int theme = 2131363153;

    public static final int themeType = 2131363154;

    public static final int thumb = 2131363155;

    public static final int thumbnail = 2131363156;

    public static final int til_filter = 2131363157;

    public static final int time = 2131363158;

    public static final int timer = 2131363159;

    public static final int title = 2131363160;

    public static final int titlre = 2131363164;

    public static final int toolbarParent = 2131363169;

    public static final int topArtists = 2131363171;

    public static final int topDivider = 2131363172;

    public static final int totalMembers = 2131363176;

    public static final int totalMembersDesc = 2131363177;

    public static final int transcription_info = 2131363179;

    public static final int trim = 2131363188;

    public static final int tv = 2131363189;

    public static final int tv1 = 2131363190;

    public static final int tv10 = 2131363191;

    public static final int tv11 = 2131363192;

    public static final int tv2 = 2131363193;

    public static final int tv3 = 2131363194;

    public static final int tv4 = 2131363195;

    public static final int tv5 = 2131363196;

    public static final int tv6 = 2131363197;

    public static final int tv7 = 2131363198;

    public static final int tv8 = 2131363199;

    public static final int tv9 = 2131363200;

    public static final int tvArtistName = 2131363201;

    public static final int tvConnectSpotify = 2131363202;

    public static final int tvConnectSpotifyDesc = 2131363203;

    public static final int tvCountryCode = 2131363204;

    public static final int tvCountryName = 2131363205;

    public static final int tvEventDetails = 2131363206;

    public static final int tvEventLocation = 2131363207;

    public static final int tvEventTiming = 2131363208;

    public static final int tvEventVisibility = 2131363209;

    public static final int tvFavAccept = 2131363210;

    public static final int tvFavDecline = 2131363211;

    public static final int tvFavName = 2131363212;

    public static final int tvFlag = 2131363213;

    public static final int tvInterests = 2131363214;

    public static final int tvMessage = 2131363215;

    public static final int tvOptionDesc = 2131363216;

    public static final int tvOptionName = 2131363217;

    public static final int tvPrivate = 2131363218;

    public static final int tvPrivateDesc = 2131363219;

    public static final int tvPublic = 2131363220;

    public static final int tvPublicDesc = 2131363221;

    public static final int tvSave = 2131363222;

    public static final int tvSpinnyIntro = 2131363223;

    public static final int tvStatus = 2131363224;

    public static final int tvTitle = 2131363225;

    public static final int tvTrySpinny = 2131363226;

    public static final int tvUpdateDesc = 2131363227;

    public static final int tvUpdateTitle = 2131363228;

    public static final int tvUserAddress = 2131363229;

    public static final int tvUserName = 2131363230;

    public static final int tv_contact_header = 2131363231;

    public static final int tv_contact_image = 2131363232;

    public static final int tv_contact_name = 2131363233;

    public static final int tv_contact_number = 2131363234;

    public static final int tv_header = 2131363235;

    public static final int tv_invite = 2131363236;

    public static final int txtChatCount = 2131363237;

    public static final int txtEventCount = 2131363238;

    public static final int txtHomeCount = 2131363239;

    public static final int txtProfileCount = 2131363240;

    public static final int txtSquadCount = 2131363241;

    public static final int type = 2131363242;

    public static final int unmatch = 2131363247;

    public static final int updateExisting = 2131363249;

    public static final int updatePassword = 2131363250;

    public static final int upload = 2131363251;

    public static final int user = 2131363253;

    public static final int userAddFriend = 2131363254;

    public static final int userAddFriendContainer = 2131363255;

    public static final int userChat = 2131363258;

    public static final int userChatContainer = 2131363259;

    public static final int userDefaultContainer = 2131363260;

    public static final int userIntroVideo = 2131363261;

    public static final int userIntroVideoContainer = 2131363262;

    public static final int userMoreOptions = 2131363263;

    public static final int userMoreOptionsContainer = 2131363264;

    public static final int username = 2131363266;

    public static final int usernameClear = 2131363267;

    public static final int users = 2131363268;

    public static final int version = 2131363270;

    public static final int video = 2131363273;

    public static final int videoCall = 2131363274;

    public static final int videoFg = 2131363276;

    public static final int videoFrame = 2131363277;

    public static final int videoMute = 2131363278;

    public static final int videoView = 2131363280;

    public static final int videos = 2131363282;

    public static final int videosRV = 2131363283;

    public static final int view = 2131363284;

    public static final int viewAll = 2131363285;

    public static final int viewGroupMediaContainer = 2131363286;

    public static final int viewProfile = 2131363287;

    public static final int view_loading = 2131363288;

    public static final int view_query_image = 2131363291;

    public static final int view_query_image1 = 2131363292;

    public static final int view_query_image2 = 2131363293;

    public static final int view_query_image3 = 2131363294;

    public static final int view_query_image4 = 2131363295;

    public static final int view_query_image5 = 2131363296;

    public static final int view_query_text = 2131363297;

    public static final int view_query_text1 = 2131363298;

    public static final int view_query_text2 = 2131363299;

    public static final int view_query_text3 = 2131363300;

    public static final int view_query_text4 = 2131363301;

    public static final int view_query_text5 = 2131363302;

    public static final int web = 2131363310;

    public static final int what = 2131363313;

    public static final int withEmail = 2131363316;

    public static final int withGoogle = 2131363317;

    public static final int withPhone = 2131363318;

    public static final int wow = 2131363321;

    public static final int yes = 2131363328;
  }

  public static final class layout {
    private layout() {}

    public static final int a_test = 2131558400;

    public static final int act_app_update = 2131558429;

    public static final int act_boarding = 2131558430;

    public static final int act_capture = 2131558431;

    public static final int act_credential = 2131558432;

    public static final int act_home = 2131558433;

    public static final int act_splash = 2131558434;

    public static final int act_tutorial_videos = 2131558435;

    public static final int act_video_call = 2131558436;

    public static final int act_voice_call = 2131558437;

    public static final int activity_contact_list = 2131558438;

    public static final int activity_main = 2131558440;

    public static final int call_notification = 2131558444;

    public static final int chat_event = 2131558445;

    public static final int contacts_list = 2131558454;

    public static final int dialog_accept_squad = 2131558473;

    public static final int dialog_add_squad = 2131558474;

    public static final int dialog_answer_squad = 2131558475;

    public static final int dialog_birth_day = 2131558476;

    public static final int dialog_bottom_sheet = 2131558477;

    public static final int dialog_bottom_sheet_option = 2131558478;

    public static final int dialog_chat_option = 2131558479;

    public static final int dialog_chat_reply = 2131558480;

    public static final int dialog_confirmation_dialog = 2131558481;

    public static final int dialog_country_code = 2131558482;

    public static final int dialog_delete_account_reason = 2131558483;

    public static final int dialog_earn_coin = 2131558484;

    public static final int dialog_filter_greeting = 2131558485;

    public static final int dialog_inactive_user = 2131558486;

    public static final int dialog_inactive_user_chat = 2131558487;

    public static final int dialog_input = 2131558488;

    public static final int dialog_intro_message = 2131558489;

    public static final int dialog_loader = 2131558490;

    public static final int dialog_media_view = 2131558491;

    public static final int dialog_message = 2131558492;

    public static final int dialog_option_message = 2131558493;

    public static final int dialog_profile_view = 2131558494;

    public static final int dialog_prominent_disclosure = 2131558495;

    public static final int dialog_reactions = 2131558496;

    public static final int dialog_rename_video = 2131558497;

    public static final int dialog_report_content = 2131558498;

    public static final int dialog_report_user = 2131558499;

    public static final int dialog_search_filter_save = 2131558500;

    public static final int dialog_spinny_in_chat = 2131558501;

    public static final int dialog_suggestion = 2131558502;

    public static final int dialog_susspend_message = 2131558503;

    public static final int dialog_unmatch = 2131558504;

    public static final int dialog_update_email = 2131558505;

    public static final int dialog_upload_successfully = 2131558506;

    public static final int dialog_user_profile_view = 2131558507;

    public static final int event_item = 2131558512;

    public static final int exo_playback_controller = 2131558514;

    public static final int frag_audio = 2131558525;

    public static final int frag_audio_calling = 2131558526;

    public static final int frag_blank = 2131558527;

    public static final int frag_change_theme = 2131558528;

    public static final int frag_chat = 2131558529;

    public static final int frag_chat_list = 2131558530;

    public static final int frag_chip_options = 2131558531;

    public static final int frag_chip_selector = 2131558532;

    public static final int frag_choose_bday = 2131558533;

    public static final int frag_choose_location = 2131558534;

    public static final int frag_choose_name = 2131558535;

    public static final int frag_choose_name_phone = 2131558536;

    public static final int frag_choose_profile = 2131558537;

    public static final int frag_create_event = 2131558538;

    public static final int frag_create_squad = 2131558539;

    public static final int frag_create_video = 2131558540;

    public static final int frag_daily_video = 2131558541;

    public static final int frag_demo_video = 2131558542;

    public static final int frag_enter_phone = 2131558543;

    public static final int frag_event_list = 2131558544;

    public static final int frag_favorite = 2131558545;

    public static final int frag_filter = 2131558546;

    public static final int frag_forgot_password = 2131558547;

    public static final int frag_hidden_user = 2131558548;

    public static final int frag_home = 2131558549;

    public static final int frag_home_credential = 2131558550;

    public static final int frag_image_audio = 2131558551;

    public static final int frag_image_editor = 2131558552;

    public static final int frag_import_video = 2131558553;

    public static final int frag_interest = 2131558554;

    public static final int frag_intro_message = 2131558555;

    public static final int frag_intro_video = 2131558556;

    public static final int frag_intro_video_home = 2131558557;

    public static final int frag_intros = 2131558558;

    public static final int frag_location = 2131558559;

    public static final int frag_manage_account = 2131558560;

    public static final int frag_manage_coin = 2131558561;

    public static final int frag_notification = 2131558562;

    public static final int frag_notification_settings = 2131558563;

    public static final int frag_otp = 2131558564;

    public static final int frag_photo = 2131558565;

    public static final int frag_profile = 2131558566;

    public static final int frag_profile_edit = 2131558567;

    public static final int frag_profile_options = 2131558568;

    public static final int frag_profile_video_preview = 2131558569;

    public static final int frag_profile_videos = 2131558570;

    public static final int frag_profile_view = 2131558571;

    public static final int frag_purchase_coin = 2131558572;

    public static final int frag_reels = 2131558573;

    public static final int frag_reset_new_password = 2131558574;

    public static final int frag_reset_password_by_username = 2131558575;

    public static final int frag_reset_password_mail = 2131558576;

    public static final int frag_saved_filter = 2131558577;

    public static final int frag_search_user = 2131558578;

    public static final int frag_select_intro = 2131558579;

    public static final int frag_select_intro_message = 2131558580;

    public static final int frag_serve = 2131558581;

    public static final int frag_sign_in = 2131558582;

    public static final int frag_sign_up = 2131558583;

    public static final int frag_squad = 2131558584;

    public static final int frag_squad_all = 2131558585;

    public static final int frag_squad_chat = 2131558586;

    public static final int frag_squad_edit = 2131558587;

    public static final int frag_squad_info = 2131558588;

    public static final int frag_squad_interest = 2131558589;

    public static final int frag_squad_member = 2131558590;

    public static final int frag_squad_request = 2131558591;

    public static final int frag_squad_search = 2131558592;

    public static final int frag_support = 2131558593;

    public static final int frag_tab_home_page = 2131558594;

    public static final int frag_trim_video = 2131558595;

    public static final int frag_tutorials = 2131558596;

    public static final int frag_update_event = 2131558597;

    public static final int frag_verification_mail = 2131558598;

    public static final int frag_video_intro = 2131558599;

    public static final int frag_video_preview = 2131558600;

    public static final int frag_web_view = 2131558601;

    public static final int fragment_frag_edit_event = 2131558602;

    public static final int fragment_frag_event_detail = 2131558603;

    public static final int fragment_frag_events = 2131558604;

    public static final int fragment_frag_squad_invite_group = 2131558605;

    public static final int fragment_frag_squad_invite_user = 2131558606;

    public static final int fragment_here = 2131558608;

    public static final int information_dialog_bottom_sheet = 2131558629;

    public static final int item_alphabet_list = 2131558630;

    public static final int item_artist_list = 2131558631;

    public static final int item_chat = 2131558632;

    public static final int item_chat_list = 2131558633;

    public static final int item_chat_media_incoming = 2131558634;

    public static final int item_chat_media_outgoing = 2131558635;

    public static final int item_chat_message_incoming = 2131558636;

    public static final int item_chat_message_outgoing = 2131558637;

    public static final int item_chat_missed_call = 2131558638;

    public static final int item_chip = 2131558639;

    public static final int item_chip_list = 2131558640;

    public static final int item_chip_squad = 2131558641;

    public static final int item_coin = 2131558642;

    public static final int item_country_code = 2131558643;

    public static final int item_dialog_bottom_sheet = 2131558644;

    public static final int item_dialog_bottom_sheet_option = 2131558645;

    public static final int item_event = 2131558646;

    public static final int item_favorite = 2131558647;

    public static final int item_favorite_request = 2131558648;

    public static final int item_filter_location = 2131558649;

    public static final int item_hidden_user = 2131558650;

    public static final int item_import_video = 2131558651;

    public static final int item_information_dialog_bottom_sheet = 2131558652;

    public static final int item_interests_chip_squad = 2131558653;

    public static final int item_intro_message = 2131558654;

    public static final int item_intro_video = 2131558655;

    public static final int item_intros = 2131558656;

    public static final int item_live_video = 2131558657;

    public static final int item_location = 2131558658;

    public static final int item_no_connection = 2131558659;

    public static final int item_notification = 2131558660;

    public static final int item_notify_settings_options = 2131558661;

    public static final int item_permissions = 2131558662;

    public static final int item_profile_list = 2131558663;

    public static final int item_profile_options = 2131558664;

    public static final int item_profile_video = 2131558665;

    public static final int item_profile_video_preview = 2131558666;

    public static final int item_profile_view_chip = 2131558667;

    public static final int item_profile_view_video = 2131558668;

    public static final int item_purchase = 2131558669;

    public static final int item_push_notification = 2131558670;

    public static final int item_react_category = 2131558671;

    public static final int item_reacted_user = 2131558672;

    public static final int item_saved_filter = 2131558673;

    public static final int item_search_user = 2131558674;

    public static final int item_select_intro = 2131558675;

    public static final int item_select_intro_message = 2131558676;

    public static final int item_serve = 2131558677;

    public static final int item_serve_option = 2131558678;

    public static final int item_snackbar = 2131558679;

    public static final int item_spinny_query = 2131558680;

    public static final int item_squad_active = 2131558681;

    public static final int item_squad_all = 2131558682;

    public static final int item_squad_chat = 2131558683;

    public static final int item_squad_chat_media_incoming = 2131558684;

    public static final int item_squad_chat_media_outgoing = 2131558685;

    public static final int item_squad_chat_message_incoming = 2131558686;

    public static final int item_squad_chat_message_outgoing = 2131558687;

    public static final int item_squad_inner_request = 2131558688;

    public static final int item_squad_invite = 2131558689;

    public static final int item_squad_invite_user = 2131558690;

    public static final int item_squad_location = 2131558691;

    public static final int item_squad_member = 2131558692;

    public static final int item_squad_photo = 2131558693;

    public static final int item_squad_popular = 2131558694;

    public static final int item_squad_request = 2131558695;

    public static final int item_squad_suggested = 2131558696;

    public static final int item_tag_user = 2131558697;

    public static final int item_theme_options = 2131558698;

    public static final int item_trim_video = 2131558699;

    public static final int item_tutorials = 2131558700;

    public static final int reacted_user = 2131558778;

    public static final int tooltip_layout = 2131558801;

    public static final int video_call_accept = 2131558803;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int a_film_reel = 2131689472;

    public static final int a_gallery = 2131689473;

    public static final int audio_upload = 2131689474;

    public static final int bell = 2131689475;

    public static final int bell_ = 2131689476;

    public static final int bubble_chat = 2131689477;

    public static final int bubble_chat_ = 2131689478;

    public static final int bubble_circle = 2131689479;

    public static final int calendar = 2131689480;

    public static final int delete_new = 2131689481;

    public static final int dialog_reaction_bg = 2131689482;

    public static final int event_new = 2131689483;

    public static final int event_new_1 = 2131689484;

    public static final int event_send = 2131689485;

    public static final int events = 2131689486;

    public static final int exit = 2131689487;

    public static final int gif_audio_recording = 2131689488;

    public static final int gif_loader = 2131689489;

    public static final int gif_video_demo = 2131689490;

    public static final int ic_add_friend = 2131689491;

    public static final int ic_add_intro_message = 2131689492;

    public static final int ic_add_video_home = 2131689493;

    public static final int ic_app_update = 2131689494;

    public static final int ic_audio_call = 2131689495;

    public static final int ic_call_camera_switch = 2131689496;

    public static final int ic_call_end = 2131689497;

    public static final int ic_call_mike_0 = 2131689498;

    public static final int ic_call_mike_1 = 2131689499;

    public static final int ic_call_speaker_off = 2131689500;

    public static final int ic_call_speaker_on = 2131689501;

    public static final int ic_call_video_0 = 2131689502;

    public static final int ic_call_video_1 = 2131689503;

    public static final int ic_delete_all = 2131689504;

    public static final int ic_gif = 2131689505;

    public static final int ic_invite_member = 2131689506;

    public static final int ic_launcher = 2131689507;

    public static final int ic_launcher_adaptive_back = 2131689508;

    public static final int ic_launcher_adaptive_fore = 2131689509;

    public static final int ic_launcher_round = 2131689510;

    public static final int ic_launcher_round_adaptive_back = 2131689511;

    public static final int ic_launcher_round_adaptive_fore = 2131689512;

    public static final int ic_launcher_round_test = 2131689513;

    public static final int ic_launcher_round_test_adaptive_back = 2131689514;

    public static final int ic_launcher_round_test_adaptive_fore = 2131689515;

    public static final int ic_launcher_test = 2131689516;

    public static final int ic_launcher_test_adaptive_back = 2131689517;

    public static final int ic_launcher_test_adaptive_fore = 2131689518;

    public static final int ic_mark_all_as_read = 2131689519;

    public static final int ic_nav_contact_us = 2131689520;

    public static final int ic_nav_refresh = 2131689521;

    public static final int ic_photo_profile = 2131689522;

    public static final int ic_remove_friend = 2131689523;

    public static final int ic_remove_friend_14 = 2131689524;

    public static final int ic_reply_edit = 2131689525;

    public static final int ic_request_waiting = 2131689526;

    public static final int ic_send_intro = 2131689527;

    public static final int ic_send_intro_1 = 2131689528;

    public static final int ic_send_intro_chat = 2131689529;

    public static final int ic_send_intro_chat_1 = 2131689530;

    public static final int ic_share_app = 2131689531;

    public static final int ic_spinnr_shop = 2131689532;

    public static final int ic_squad_invite_member = 2131689533;

    public static final int ic_squad_invite_member_new = 2131689534;

    public static final int ic_squad_invite_member_new_2 = 2131689535;

    public static final int ic_tab_chat = 2131689536;

    public static final int ic_tab_chat_deselect = 2131689537;

    public static final int ic_tab_chat_select = 2131689538;

    public static final int ic_tab_dailies = 2131689539;

    public static final int ic_tab_dailies_deselect = 2131689540;

    public static final int ic_tab_dailies_select = 2131689541;

    public static final int ic_tab_events = 2131689542;

    public static final int ic_tab_events_deselect = 2131689543;

    public static final int ic_tab_events_select = 2131689544;

    public static final int ic_tab_home = 2131689545;

    public static final int ic_tab_home_deselect = 2131689546;

    public static final int ic_tab_home_select = 2131689547;

    public static final int ic_tab_profile = 2131689548;

    public static final int ic_tab_profile_deselect = 2131689549;

    public static final int ic_tab_profile_select = 2131689550;

    public static final int ic_tab_squad = 2131689551;

    public static final int ic_tab_squad_deselect = 2131689552;

    public static final int ic_tab_squad_select = 2131689553;

    public static final int ic_theme = 2131689554;

    public static final int ic_top_friend_0 = 2131689555;

    public static final int ic_top_friend_1 = 2131689556;

    public static final int ic_video_call = 2131689557;

    public static final int ic_video_profile = 2131689558;

    public static final int ic_view_media = 2131689559;

    public static final int img_add = 2131689560;

    public static final int img_add_daily_spin = 2131689561;

    public static final int img_add_fav = 2131689562;

    public static final int img_add_friend = 2131689563;

    public static final int img_add_friend_ = 2131689564;

    public static final int img_add_intro_video = 2131689565;

    public static final int img_add_profile_video = 2131689566;

    public static final int img_arrow_180 = 2131689567;

    public static final int img_arrow_90 = 2131689568;

    public static final int img_arrow_right = 2131689569;

    public static final int img_audio_call = 2131689570;

    public static final int img_audio_recording = 2131689571;

    public static final int img_audio_stop_recording = 2131689572;

    public static final int img_back = 2131689573;

    public static final int img_back_fill_purple = 2131689574;

    public static final int img_block_member = 2131689575;

    public static final int img_call = 2131689576;

    public static final int img_camera = 2131689577;

    public static final int img_camera_rotate = 2131689578;

    public static final int img_camera_switch_off = 2131689579;

    public static final int img_camera_switch_on = 2131689580;

    public static final int img_chat_deselect = 2131689581;

    public static final int img_chat_left = 2131689582;

    public static final int img_chat_right = 2131689583;

    public static final int img_chat_select = 2131689584;

    public static final int img_choose_intro_video = 2131689585;

    public static final int img_choose_profile = 2131689586;

    public static final int img_choose_profile_placeholder = 2131689587;

    public static final int img_close = 2131689588;

    public static final int img_close_bg = 2131689589;

    public static final int img_coin = 2131689590;

    public static final int img_connect_to_spotify = 2131689591;

    public static final int img_connected_with_spotify = 2131689592;

    public static final int img_copy = 2131689593;

    public static final int img_create_squad = 2131689594;

    public static final int img_cross = 2131689595;

    public static final int img_daily_spin_logo = 2131689596;

    public static final int img_delete = 2131689597;

    public static final int img_delete_1 = 2131689598;

    public static final int img_done = 2131689599;

    public static final int img_download = 2131689600;

    public static final int img_edit = 2131689601;

    public static final int img_edit_profile = 2131689602;

    public static final int img_email = 2131689603;

    public static final int img_event_deselect = 2131689604;

    public static final int img_event_select = 2131689605;

    public static final int img_favorite = 2131689606;

    public static final int img_fill_check = 2131689607;

    public static final int img_filter_setting = 2131689608;

    public static final int img_filters = 2131689609;

    public static final int img_flash_off = 2131689610;

    public static final int img_flash_on = 2131689611;

    public static final int img_flip_photo = 2131689612;

    public static final int img_flip_video = 2131689613;

    public static final int img_friend = 2131689614;

    public static final int img_friends_more = 2131689615;

    public static final int img_gallery = 2131689616;

    public static final int img_google = 2131689617;

    public static final int img_hide_member = 2131689618;

    public static final int img_home_add = 2131689619;

    public static final int img_home_add_video = 2131689620;

    public static final int img_home_credential_1 = 2131689621;

    public static final int img_home_credential_2 = 2131689622;

    public static final int img_home_credential_3 = 2131689623;

    public static final int img_home_deselect = 2131689624;

    public static final int img_home_search = 2131689625;

    public static final int img_home_select = 2131689626;

    public static final int img_inbox = 2131689627;

    public static final int img_intro_1 = 2131689628;

    public static final int img_intro_2 = 2131689629;

    public static final int img_intro_3 = 2131689630;

    public static final int img_intro_4 = 2131689631;

    public static final int img_intro_5 = 2131689632;

    public static final int img_iv_favorite_hobby = 2131689633;

    public static final int img_iv_favorite_place_to_go = 2131689634;

    public static final int img_iv_name_and_job = 2131689635;

    public static final int img_iv_perfect_first_meetup = 2131689636;

    public static final int img_iv_pet_or_skill = 2131689637;

    public static final int img_lefft_audio = 2131689638;

    public static final int img_left_reply_bg = 2131689639;

    public static final int img_location = 2131689640;

    public static final int img_lock = 2131689641;

    public static final int img_media_placeholder = 2131689642;

    public static final int img_menu = 2131689643;

    public static final int img_menu_dot = 2131689644;

    public static final int img_message_send = 2131689645;

    public static final int img_more = 2131689646;

    public static final int img_more_ = 2131689647;

    public static final int img_move = 2131689648;

    public static final int img_move_to_profile = 2131689649;

    public static final int img_ms = 2131689650;

    public static final int img_mute = 2131689651;

    public static final int img_mute_off = 2131689652;

    public static final int img_mute_on = 2131689653;

    public static final int img_new_reoder = 2131689654;

    public static final int img_next = 2131689655;

    public static final int img_no_collection = 2131689656;

    public static final int img_no_server = 2131689657;

    public static final int img_no_video = 2131689658;

    public static final int img_no_video_off = 2131689659;

    public static final int img_no_video_on = 2131689660;

    public static final int img_non_favorite = 2131689661;

    public static final int img_notification = 2131689662;

    public static final int img_notification_deselect = 2131689663;

    public static final int img_notification_select = 2131689664;

    public static final int img_pass_hide = 2131689665;

    public static final int img_pass_show = 2131689666;

    public static final int img_pause_circle = 2131689667;

    public static final int img_pause_fill = 2131689668;

    public static final int img_pause_hollow = 2131689669;

    public static final int img_plain_white = 2131689670;

    public static final int img_play_circle = 2131689671;

    public static final int img_play_fill = 2131689672;

    public static final int img_play_hollow = 2131689673;

    public static final int img_prev = 2131689674;

    public static final int img_preview = 2131689675;

    public static final int img_profile_deselect = 2131689676;

    public static final int img_profile_edit = 2131689677;

    public static final int img_profile_placeholder = 2131689678;

    public static final int img_profile_select = 2131689679;

    public static final int img_question = 2131689680;

    public static final int img_reaction_select_bg = 2131689681;

    public static final int img_record = 2131689682;

    public static final int img_record_audio = 2131689683;

    public static final int img_record_video = 2131689684;

    public static final int img_reels_deselect = 2131689685;

    public static final int img_reels_deselect_new = 2131689686;

    public static final int img_reels_select = 2131689687;

    public static final int img_reels_select_new = 2131689688;

    public static final int img_refresh = 2131689689;

    public static final int img_remove = 2131689690;

    public static final int img_reorder = 2131689691;

    public static final int img_reply = 2131689692;

    public static final int img_report_content = 2131689693;

    public static final int img_report_member = 2131689694;

    public static final int img_restore_member = 2131689695;

    public static final int img_right_audio = 2131689696;

    public static final int img_right_reply_bg = 2131689697;

    public static final int img_round_upload = 2131689698;

    public static final int img_save = 2131689699;

    public static final int img_search = 2131689700;

    public static final int img_search_preferences = 2131689701;

    public static final int img_search_squad = 2131689702;

    public static final int img_select = 2131689703;

    public static final int img_select_ = 2131689704;

    public static final int img_self_video_frame = 2131689705;

    public static final int img_send_intro_video = 2131689706;

    public static final int img_send_message = 2131689707;

    public static final int img_settings = 2131689708;

    public static final int img_share = 2131689709;

    public static final int img_speaker = 2131689710;

    public static final int img_speaker_off = 2131689711;

    public static final int img_speaker_on = 2131689712;

    public static final int img_spinnr = 2131689713;

    public static final int img_spinny = 2131689714;

    public static final int img_spotify = 2131689715;

    public static final int img_squad_deselect = 2131689716;

    public static final int img_squad_info = 2131689717;

    public static final int img_squad_info_profile_bg = 2131689718;

    public static final int img_squad_member_count = 2131689719;

    public static final int img_squad_profile_edit = 2131689720;

    public static final int img_squad_profile_placeholder = 2131689721;

    public static final int img_squad_remove = 2131689722;

    public static final int img_squad_request = 2131689723;

    public static final int img_squad_select = 2131689724;

    public static final int img_start_recording = 2131689725;

    public static final int img_stop_recording = 2131689726;

    public static final int img_success = 2131689727;

    public static final int img_support = 2131689728;

    public static final int img_swipe_up = 2131689729;

    public static final int img_take_photo = 2131689730;

    public static final int img_thumb = 2131689731;

    public static final int img_trim_left = 2131689732;

    public static final int img_trim_play = 2131689733;

    public static final int img_trim_right = 2131689734;

    public static final int img_upload = 2131689735;

    public static final int img_user_placeholder_black = 2131689736;

    public static final int img_video = 2131689737;

    public static final int img_video_call = 2131689738;

    public static final int img_video_close = 2131689739;

    public static final int img_video_edit = 2131689740;

    public static final int img_video_gallery = 2131689741;

    public static final int img_video_mote_off = 2131689742;

    public static final int img_video_mote_on = 2131689743;

    public static final int img_video_play = 2131689744;

    public static final int img_video_record = 2131689745;

    public static final int img_video_upload = 2131689746;

    public static final int inbox = 2131689747;

    public static final int intro_message = 2131689748;

    public static final int invite_link = 2131689749;

    public static final int left = 2131689750;

    public static final int location = 2131689751;

    public static final int location_new = 2131689752;

    public static final int lock = 2131689753;

    public static final int map_dummy = 2131689754;

    public static final int my_events = 2131689755;

    public static final int my_events_new = 2131689756;

    public static final int new_moon = 2131689757;

    public static final int no_daily_spin = 2131689758;

    public static final int photo_upload = 2131689759;

    public static final int redo = 2131689760;

    public static final int save = 2131689761;

    public static final int save_filled = 2131689762;

    public static final int send = 2131689763;

    public static final int spinnr_coin = 2131689764;

    public static final int squad_chat_photo = 2131689765;

    public static final int tick = 2131689766;

    public static final int unlocked = 2131689767;
  }

  public static final class raw {
    private raw() {}

    public static final int coin_sound = 2131820544;

    public static final int launch = 2131820548;

    public static final int outgoing_ring = 2131820549;

    public static final int push_notification = 2131820550;

    public static final int spinnr_splash_screen = 2131820551;

    public static final int splash = 2131820552;

    public static final int start_recording = 2131820553;

    public static final int stop_recording = 2131820554;
  }

  public static final class string {
    private string() {}

    public static final int about_spinnr = 2131886107;

    public static final int accept = 2131886108;

    public static final int account_activativation_info = 2131886109;

    public static final int account_enable_desc = 2131886110;

    public static final int account_enable_success = 2131886111;

    public static final int account_enabled_desc = 2131886112;

    public static final int accounts = 2131886113;

    public static final int active_squads = 2131886114;

    public static final int add = 2131886125;

    public static final int add_a_video = 2131886126;

    public static final int add_email_prize = 2131886127;

    public static final int add_photo = 2131886128;

    public static final int add_ur_top_artists_to_your_profile = 2131886129;

    public static final int add_your_answer_here = 2131886130;

    public static final int added_as_fav = 2131886131;

    public static final int added_favorite = 2131886132;

    public static final int added_to_your_favorites = 2131886133;

    public static final int age = 2131886134;

    public static final int age_range = 2131886135;

    public static final int alert = 2131886136;

    public static final int all = 2131886137;

    public static final int already_have_an_account = 2131886138;

    public static final int already_sent_intro = 2131886139;

    public static final int and = 2131886140;

    public static final int app_name = 2131886143;

    public static final int are_u_sure_u_want_to_disconnect_spotify = 2131886146;

    public static final int audio = 2131886147;

    public static final int audio_is_ready_to_send = 2131886148;

    public static final int audio_permission = 2131886149;

    public static final int auto_name = 2131886150;

    public static final int back = 2131886151;

    public static final int be_your_authentic_self = 2131886152;

    public static final int block_account_agree_btn = 2131886153;

    public static final int block_account_alert_content = 2131886154;

    public static final int block_account_alert_title = 2131886155;

    public static final int block_account_cancel_btn = 2131886156;

    public static final int block_hidden_users = 2131886157;

    public static final int block_person = 2131886158;

    public static final int block_person_desc = 2131886159;

    public static final int block_user = 2131886160;

    public static final int block_user_desc = 2131886161;

    public static final int brought_this_member_back = 2131886164;

    public static final int brought_this_user_back = 2131886165;

    public static final int build = 2131886166;

    public static final int buy = 2131886167;

    public static final int buy_manage_coins = 2131886168;

    public static final int by_signing_up_you_agree_to_our_n = 2131886169;

    public static final int call_APP_ID = 2131886170;

    public static final int call_CERTIFICATE = 2131886171;

    public static final int call_TOKEN = 2131886172;

    public static final int call_notification_error = 2131886173;

    public static final int call_permisson = 2131886174;

    public static final int cancel = 2131886175;

    public static final int cancel_request = 2131886176;

    public static final int cancel_request_desc = 2131886177;

    public static final int capture_from_camera = 2131886178;

    public static final int capture_permission = 2131886179;

    public static final int change_theme = 2131886180;

    public static final int characters_left = 2131886184;

    public static final int chat = 2131886185;

    public static final int chatting_with_members = 2131886186;

    public static final int check_out_squads = 2131886187;

    public static final int check_spam_folder = 2131886188;

    public static final int check_your_email = 2131886189;

    public static final int check_your_intros = 2131886190;

    public static final int choose_from_camera_roll = 2131886192;

    public static final int choose_intro_message = 2131886193;

    public static final int choose_intro_video = 2131886194;

    public static final int choose_photo = 2131886195;

    public static final int choose_profile_desc = 2131886196;

    public static final int choose_squad_location = 2131886197;

    public static final int choose_squad_name_and_description = 2131886198;

    public static final int choose_squad_photo = 2131886199;

    public static final int choose_user_name_title = 2131886200;

    public static final int choose_username_phone = 2131886201;

    public static final int choose_video = 2131886202;

    public static final int choose_your_photo = 2131886203;

    public static final int clear = 2131886204;

    public static final int clear_search = 2131886205;

    public static final int clear_the_search = 2131886207;

    public static final int coins = 2131886208;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886209;

    public static final int con_password_validation = 2131886252;

    public static final int confirm = 2131886253;

    public static final int confirm_password = 2131886254;

    public static final int confirm_your_email = 2131886255;

    public static final int confirm_your_email_desc = 2131886256;

    public static final int connect_my_spotify = 2131886257;

    public static final int continue_with_email = 2131886258;

    public static final int continue_with_google = 2131886259;

    public static final int continue_with_phone = 2131886260;

    public static final int continue_with_phone_txt = 2131886261;

    public static final int copy = 2131886262;

    public static final int create_a_squad_question_for_users_to_send_a_join_request = 2131886264;

    public static final int create_daily_spin = 2131886265;

    public static final int create_intro_message = 2131886266;

    public static final int create_intro_video = 2131886267;

    public static final int create_intro_videos = 2131886268;

    public static final int create_profile_video = 2131886269;

    public static final int create_profile_videos = 2131886270;

    public static final int create_spinnr_squads = 2131886271;

    public static final int create_video_profile = 2131886272;

    public static final int create_video_profile_desc = 2131886273;

    public static final int create_your_video_profile = 2131886274;

    public static final int creating_intro_videos = 2131886275;

    public static final int creator = 2131886276;

    public static final int daily_notification_desc = 2131886285;

    public static final int daily_notification_title = 2131886286;

    public static final int daily_spin = 2131886287;

    public static final int daily_spins = 2131886288;

    public static final int dark_theme = 2131886289;

    public static final int dash = 2131886290;

    public static final int decline_request = 2131886291;

    public static final int decline_request_desc = 2131886292;

    public static final int default_web_client_id = 2131886293;

    public static final int delete = 2131886295;

    public static final int delete_account = 2131886296;

    public static final int delete_account_desc = 2131886297;

    public static final int delete_account_request = 2131886298;

    public static final int delete_acount = 2131886299;

    public static final int delete_and_go_back = 2131886300;

    public static final int delete_notification = 2131886301;

    public static final int delete_notification_desc = 2131886302;

    public static final int delete_squad = 2131886303;

    public static final int delete_video = 2131886304;

    public static final int delete_video_desc = 2131886305;

    public static final int description = 2131886306;

    public static final int did_t_get_it_tap = 2131886307;

    public static final int disable_account = 2131886308;

    public static final int disable_account_agree_btn = 2131886309;

    public static final int disable_account_alert_content = 2131886310;

    public static final int disable_account_alert_title = 2131886311;

    public static final int disable_account_cancel_btn = 2131886312;

    public static final int disable_account_desc = 2131886313;

    public static final int disable_acount = 2131886314;

    public static final int discard_video = 2131886315;

    public static final int discard_video_desc = 2131886316;

    public static final int don_t_have_an_account = 2131886317;

    public static final int don_t_save = 2131886318;

    public static final int done = 2131886319;

    public static final int dont_forget_daily_spin = 2131886320;

    public static final int dont_forget_daily_spin_desc = 2131886321;

    public static final int dummy_missed_call_msg = 2131886327;

    public static final int earned = 2131886328;

    public static final int edit = 2131886329;

    public static final int edit_photo = 2131886330;

    public static final int edit_profile = 2131886331;

    public static final int edit_profile_vid = 2131886332;

    public static final int edit_your_profile = 2131886333;

    public static final int email = 2131886334;

    public static final int email_address = 2131886335;

    public static final int email_already_exist = 2131886336;

    public static final int email_not_verified = 2131886337;

    public static final int email_optional = 2131886338;

    public static final int enable = 2131886339;

    public static final int ennter_confirmation_code = 2131886340;

    public static final int enter_city_name_here = 2131886341;

    public static final int enter_phone_without_country_code = 2131886342;

    public static final int enter_squad_description_here = 2131886343;

    public static final int enter_squad_location_here = 2131886344;

    public static final int enter_squad_name_here = 2131886345;

    public static final int enter_squad_question_here = 2131886346;

    public static final int enter_the_code_we_just_texted_you_at = 2131886347;

    public static final int enter_verification_code = 2131886348;

    public static final int enter_your_intro_message_here = 2131886349;

    public static final int ethnicity = 2131886362;

    public static final int events = 2131886363;

    public static final int example = 2131886364;

    public static final int expand_interest = 2131886418;

    public static final int facebook_app_id = 2131886422;

    public static final int facebook_client_token = 2131886423;

    public static final int faq = 2131886427;

    public static final int favorites = 2131886428;

    public static final int fb_login_protocol_scheme = 2131886429;

    public static final int feature_delay = 2131886431;

    public static final int filter_greeting_desc = 2131886432;

    public static final int filter_greeting_title = 2131886433;

    public static final int filter_name_already_exist = 2131886434;

    public static final int find_a_friend = 2131886435;

    public static final int firebase_database_url = 2131886436;

    public static final int first_capture_video = 2131886437;

    public static final int forgot_password = 2131886438;

    public static final int forgot_password_q = 2131886439;

    public static final int friend_nd_more = 2131886440;

    public static final int friend_request = 2131886441;

    public static final int friend_request_desc = 2131886442;

    public static final int friends = 2131886443;

    public static final int friends_list = 2131886444;

    public static final int gallery = 2131886445;

    public static final int gcm_defaultSenderId = 2131886446;

    public static final int global_chat_msg = 2131886447;

    public static final int go_back = 2131886448;

    public static final int go_home = 2131886449;

    public static final int google_api_key = 2131886450;

    public static final int google_app_id = 2131886451;

    public static final int google_crash_reporting_api_key = 2131886452;

    public static final int google_login = 2131886453;

    public static final int google_storage_bucket = 2131886454;

    public static final int gps_enabled = 2131886492;

    public static final int has_joined_this_event = 2131886493;

    public static final int hello_blank_fragment = 2131886494;

    public static final int here = 2131886495;

    public static final int hide_person = 2131886497;

    public static final int hide_user = 2131886498;

    public static final int hide_user_desc = 2131886499;

    public static final int home_credential_desc_1 = 2131886500;

    public static final int home_credential_desc_2 = 2131886501;

    public static final int home_credential_desc_3 = 2131886502;

    public static final int home_credential_title_1 = 2131886503;

    public static final int home_credential_title_2 = 2131886504;

    public static final int home_credential_title_3 = 2131886505;

    public static final int i_click_the_link = 2131886506;

    public static final int i_e_sailing = 2131886507;

    public static final int identity = 2131886509;

    public static final int image_audio_play_message = 2131886511;

    public static final int image_audio_recording_start = 2131886512;

    public static final int image_audio_recording_stop = 2131886513;

    public static final int info_new_password = 2131886514;

    public static final int interest_should_not_be_blank = 2131886515;

    public static final int interests = 2131886516;

    public static final int intro = 2131886517;

    public static final int intro_delete_desc = 2131886518;

    public static final int intro_desc_1 = 2131886519;

    public static final int intro_desc_2 = 2131886520;

    public static final int intro_desc_3 = 2131886521;

    public static final int intro_desc_4 = 2131886522;

    public static final int intro_desc_5 = 2131886523;

    public static final int intro_message = 2131886524;

    public static final int intro_title_1 = 2131886525;

    public static final int intro_title_2 = 2131886526;

    public static final int intro_title_3 = 2131886527;

    public static final int intro_title_4 = 2131886528;

    public static final int intro_title_5 = 2131886529;

    public static final int intro_video_layer_1 = 2131886530;

    public static final int intro_video_received = 2131886531;

    public static final int intro_videos = 2131886532;

    public static final int intros = 2131886533;

    public static final int invalid_cognito_otp = 2131886534;

    public static final int invalid_or_null_intro = 2131886535;

    public static final int invalid_reset_password_link = 2131886536;

    public static final int invite_friends = 2131886537;

    public static final int join_and_create_squads = 2131886539;

    public static final int join_squad = 2131886540;

    public static final int let_s_go = 2131886542;

    public static final int light_theme = 2131886553;

    public static final int lights_camera_action = 2131886554;

    public static final int location = 2131886555;

    public static final int location_desc = 2131886556;

    public static final int location_permission = 2131886557;

    public static final int log_in = 2131886558;

    public static final int login_email_incorrect = 2131886559;

    public static final int login_username_incorrect = 2131886560;

    public static final int login_with_phone = 2131886561;

    public static final int logout = 2131886562;

    public static final int logout_desc = 2131886563;

    public static final int looking_for = 2131886564;

    public static final int manage_acount = 2131886580;

    public static final int match_with_members = 2131886581;

    public static final int matches_within = 2131886582;

    public static final int member_hidden_successfully = 2131886603;

    public static final int members = 2131886604;

    public static final int more = 2131886606;

    public static final int my_videos = 2131886643;

    public static final int name = 2131886644;

    public static final int name_already_used_please_enter_a_new_name = 2131886645;

    public static final int name_save = 2131886646;

    public static final int name_search_filter = 2131886647;

    public static final int name_search_filter_desc = 2131886648;

    public static final int name_video = 2131886649;

    public static final int name_video_desc = 2131886650;

    public static final int name_video_validation = 2131886651;

    public static final int navigating_the_app = 2131886652;

    public static final int new_chat_msg = 2131886653;

    public static final int new_match = 2131886654;

    public static final int next = 2131886655;

    public static final int no = 2131886656;

    public static final int no_coins_earned = 2131886657;

    public static final int no_coins_purchased = 2131886658;

    public static final int no_coins_spent = 2131886659;

    public static final int no_favorite = 2131886660;

    public static final int no_friend_found = 2131886661;

    public static final int no_friends = 2131886662;

    public static final int no_hidden_blocked_user = 2131886663;

    public static final int no_internet = 2131886664;

    public static final int no_intro = 2131886665;

    public static final int no_intros = 2131886666;

    public static final int no_matching_user = 2131886667;

    public static final int no_members = 2131886668;

    public static final int no_members_desc = 2131886669;

    public static final int no_message = 2131886670;

    public static final int no_message_desc = 2131886671;

    public static final int no_notification = 2131886672;

    public static final int no_record_found = 2131886673;

    public static final int no_request = 2131886674;

    public static final int no_requests_received = 2131886675;

    public static final int no_requests_sent = 2131886676;

    public static final int no_saved_filter = 2131886677;

    public static final int no_saved_preferences = 2131886678;

    public static final int no_search_results_found = 2131886679;

    public static final int no_spent_coin = 2131886680;

    public static final int no_squad = 2131886681;

    public static final int no_top_friends = 2131886682;

    public static final int no_users_found = 2131886683;

    public static final int no_videos_found_in_gallery = 2131886684;

    public static final int not_click_verify_link_desc = 2131886685;

    public static final int notifications = 2131886686;

    public static final int ok_great = 2131886687;

    public static final int okay = 2131886688;

    public static final int on = 2131886689;

    public static final int open_mail = 2131886690;

    public static final int otp_info = 2131886691;

    public static final int password = 2131886693;

    public static final int password_change_success = 2131886694;

    public static final int password_confirm_validation = 2131886695;

    public static final int password_validation = 2131886697;

    public static final int pause_account = 2131886702;

    public static final int pay_coin = 2131886703;

    public static final int permission_alert = 2131886704;

    public static final int phone = 2131886705;

    public static final int phone_no_empty_val = 2131886706;

    public static final int photo_library = 2131886707;

    public static final int play = 2131886709;

    public static final int please_at_least_1_type = 2131886710;

    public static final int please_choose_an_interest = 2131886711;

    public static final int please_choose_interest = 2131886712;

    public static final int please_clear_search = 2131886713;

    public static final int please_click_verification_link = 2131886714;

    public static final int please_enable_wifi_nd_phone = 2131886715;

    public static final int please_enter_a_valid_filter_name = 2131886716;

    public static final int please_enter_a_valid_name = 2131886717;

    public static final int please_enter_confirmation_code = 2131886718;

    public static final int please_enter_email = 2131886719;

    public static final int please_enter_intro_message_content = 2131886720;

    public static final int please_enter_password = 2131886721;

    public static final int please_enter_squad_description = 2131886722;

    public static final int please_enter_squad_name = 2131886723;

    public static final int please_enter_the_email_address_where_you_want_to_receive_updates = 2131886724;

    public static final int please_enter_username = 2131886725;

    public static final int please_enter_valid_email = 2131886726;

    public static final int please_enter_valid_phone_number = 2131886727;

    public static final int please_select_at_least = 2131886728;

    public static final int plz_check_span_folder = 2131886729;

    public static final int popular = 2131886730;

    public static final int post_a_video = 2131886731;

    public static final int post_a_video_desc = 2131886732;

    public static final int preferences = 2131886733;

    public static final int preview = 2131886734;

    public static final int privacy_policy = 2131886735;

    public static final int profile = 2131886736;

    public static final int profile_updated_successfuly = 2131886737;

    public static final int project_id = 2131886738;

    public static final int prominent_disclosure = 2131886739;

    public static final int prominent_disclosure_desc = 2131886740;

    public static final int purchase = 2131886741;

    public static final int purchase_coins = 2131886742;

    public static final int purchased = 2131886743;

    public static final int push_notifications = 2131886744;

    public static final int rate_app = 2131886745;

    public static final int re_do = 2131886746;

    public static final int reason = 2131886747;

    public static final int reason_should_net_be_blank = 2131886748;

    public static final int reason_to_delete_the_account = 2131886749;

    public static final int received = 2131886750;

    public static final int record = 2131886751;

    public static final int record_audio = 2131886752;

    public static final int record_video = 2131886753;

    public static final int record_video_permission = 2131886754;

    public static final int record_videos = 2131886755;

    public static final int record_videos_desc = 2131886756;

    public static final int refresh = 2131886757;

    public static final int religion = 2131886758;

    public static final int removed_from_your_favorites = 2131886759;

    public static final int reorder_video_desc = 2131886760;

    public static final int reply = 2131886761;

    public static final int report_block_members = 2131886762;

    public static final int report_content = 2131886763;

    public static final int report_content_desc = 2131886764;

    public static final int report_person = 2131886765;

    public static final int report_person_desc = 2131886766;

    public static final int report_user = 2131886767;

    public static final int report_user_desc = 2131886768;

    public static final int reporting_content_reason_desc = 2131886769;

    public static final int reporting_reason_desc = 2131886770;

    public static final int request_code = 2131886771;

    public static final int request_otp = 2131886772;

    public static final int reset_password_link_sent = 2131886773;

    public static final int reset_password_link_share = 2131886774;

    public static final int restore_person = 2131886775;

    public static final int restore_user = 2131886776;

    public static final int retry = 2131886777;

    public static final int rs = 2131886778;

    public static final int rsvp_desc = 2131886779;

    public static final int rsvp_title = 2131886780;

    public static final int save = 2131886782;

    public static final int saved_filters = 2131886783;

    public static final int saved_preferences = 2131886784;

    public static final int search = 2131886785;

    public static final int search_cities = 2131886786;

    public static final int search_country = 2131886787;

    public static final int search_filter_coin_spent_desc = 2131886788;

    public static final int search_filters = 2131886789;

    public static final int search_friends = 2131886790;

    public static final int search_nd_preferences = 2131886792;

    public static final int search_preferences = 2131886793;

    public static final int search_preferences_1 = 2131886794;

    public static final int search_user = 2131886795;

    public static final int search_username = 2131886796;

    public static final int see_examples = 2131886797;

    public static final int see_examples_desc = 2131886798;

    public static final int select_a_message_and_press_send = 2131886799;

    public static final int select_a_video_and_press_send = 2131886800;

    public static final int select_at_least_3_interests = 2131886801;

    public static final int select_ethnicity = 2131886802;

    public static final int select_from_camera_roll = 2131886803;

    public static final int select_identity = 2131886804;

    public static final int select_religion = 2131886805;

    public static final int select_your_birthday = 2131886806;

    public static final int select_your_interests = 2131886807;

    public static final int send = 2131886808;

    public static final int send_a_video_intro = 2131886809;

    public static final int send_an_intro = 2131886810;

    public static final int send_an_intro_message = 2131886811;

    public static final int send_an_intro_video = 2131886812;

    public static final int send_intro_message = 2131886813;

    public static final int sent = 2131886814;

    public static final int sent_to = 2131886815;

    public static final int setting = 2131886816;

    public static final int share = 2131886817;

    public static final int sign_in = 2131886818;

    public static final int sign_up = 2131886820;

    public static final int signing_up = 2131886821;

    public static final int skip = 2131886822;

    public static final int sms_permission = 2131886823;

    public static final int someone_visited_profile = 2131886824;

    public static final int something_went_wrong = 2131886825;

    public static final int space = 2131886826;

    public static final int spent = 2131886827;

    public static final int spin_a_chat = 2131886828;

    public static final int spinnr_coins = 2131886829;

    public static final int spinnr_coins_desc = 2131886830;

    public static final int spinnr_squads = 2131886831;

    public static final int spinnr_squads_ = 2131886832;

    public static final int spinnr_squads_desc = 2131886833;

    public static final int spinnr_support = 2131886834;

    public static final int spinnr_support_desc = 2131886835;

    public static final int spins = 2131886836;

    public static final int spotify = 2131886837;

    public static final int squad = 2131886838;

    public static final int squad_chat_notifications = 2131886839;

    public static final int squad_create = 2131886840;

    public static final int squad_info = 2131886841;

    public static final int squad_requests = 2131886842;

    public static final int squad_search = 2131886843;

    public static final int start = 2131886844;

    public static final int stop = 2131886846;

    public static final int storage_permission = 2131886847;

    public static final int submit = 2131886849;

    public static final int submit_feedback = 2131886850;

    public static final int successfully_blocked_person = 2131886851;

    public static final int successfully_blocked_user = 2131886852;

    public static final int successfully_reported_content = 2131886853;

    public static final int successfully_reported_person = 2131886854;

    public static final int successfully_reported_user = 2131886855;

    public static final int suggest_an_interest = 2131886856;

    public static final int suggestion_submitted_successfully = 2131886857;

    public static final int support = 2131886858;

    public static final int swipe_up = 2131886859;

    public static final int system_theme = 2131886860;

    public static final int take_photo = 2131886861;

    public static final int terms_of_service = 2131886862;

    public static final int text_accept = 2131886863;

    public static final int text_agree = 2131886864;

    public static final int text_decline = 2131886865;

    public static final int text_invite = 2131886866;

    public static final int text_permission_title = 2131886867;

    public static final int text_search_contact = 2131886868;

    public static final int text_send = 2131886869;

    public static final int text_spinny_in_chat_intro = 2131886870;

    public static final int the_daily_spin = 2131886871;

    public static final int there_are_no_more_daily_spins_please_check_back_later = 2131886872;

    public static final int this_user_is_no_longer_active = 2131886873;

    public static final int this_user_is_no_longer_active_chat = 2131886874;

    public static final int to_resend = 2131886875;

    public static final int tooltip_desc_check_your_intros = 2131886876;

    public static final int tooltip_desc_events = 2131886877;

    public static final int tooltip_desc_find_friend = 2131886878;

    public static final int tooltip_desc_friends_list = 2131886879;

    public static final int tooltip_desc_profile = 2131886880;

    public static final int tooltip_desc_search_filters = 2131886881;

    public static final int tooltip_desc_search_filters_1 = 2131886882;

    public static final int tooltip_desc_send_intro = 2131886883;

    public static final int tooltip_desc_spin_chat = 2131886884;

    public static final int tooltip_desc_squad_create = 2131886885;

    public static final int tooltip_desc_squad_search = 2131886886;

    public static final int tooltip_desc_swipe_up = 2131886887;

    public static final int tooltip_desc_the_daily_spin_1 = 2131886888;

    public static final int tooltip_desc_the_daily_spin_2 = 2131886889;

    public static final int tooltip_desc_view_your_public_profile = 2131886890;

    public static final int tooltip_desc_welcome_in_squad = 2131886891;

    public static final int top_fav_coin_spent_desc = 2131886892;

    public static final int top_favs = 2131886893;

    public static final int top_friend_coin_spent_desc = 2131886894;

    public static final int try_again = 2131886895;

    public static final int try_later = 2131886896;

    public static final int try_with_another_account = 2131886897;

    public static final int tutorials = 2131886898;

    public static final int txt_view_all = 2131886899;

    public static final int txt_view_less = 2131886900;

    public static final int type_a_message = 2131886901;

    public static final int type_of_people = 2131886902;

    public static final int types_of_people_you_want_to_meet = 2131886903;

    public static final int typing = 2131886904;

    public static final int unable_to_connect_with_our_server = 2131886905;

    public static final int unfavorite_user = 2131886907;

    public static final int unfavorite_user_desc = 2131886908;

    public static final int unfriend = 2131886909;

    public static final int unfriend_person = 2131886910;

    public static final int unfriend_person_desc = 2131886911;

    public static final int unlock_for_1_coin = 2131886912;

    public static final int unmatch = 2131886913;

    public static final int unmatch_user_desc = 2131886914;

    public static final int update_desc = 2131886915;

    public static final int update_existing = 2131886916;

    public static final int update_now = 2131886917;

    public static final int update_password = 2131886918;

    public static final int update_title = 2131886919;

    public static final int update_video_name = 2131886920;

    public static final int upload = 2131886921;

    public static final int upload_or_record_intro_video = 2131886922;

    public static final int upload_or_record_profile_video = 2131886923;

    public static final int upload_videos = 2131886924;

    public static final int upload_videos_desc = 2131886925;

    public static final int upset_silliness = 2131886926;

    public static final int use_gps = 2131886927;

    public static final int use_my_location = 2131886928;

    public static final int user_hidden_successfully = 2131886929;

    public static final int username = 2131886930;

    public static final int username_already_exist = 2131886931;

    public static final int username_email = 2131886932;

    public static final int username_validation = 2131886933;

    public static final int username_warning = 2131886934;

    public static final int username_warning_desc = 2131886935;

    public static final int verification_link_sent = 2131886936;

    public static final int verify_link_sent_to_your_email = 2131886937;

    public static final int verify_your_email = 2131886938;

    public static final int version = 2131886939;

    public static final int video_coin_spent_desc = 2131886940;

    public static final int video_library = 2131886941;

    public static final int video_name = 2131886942;

    public static final int videos = 2131886943;

    public static final int view = 2131886944;

    public static final int view_a_profile = 2131886945;

    public static final int view_add_members = 2131886946;

    public static final int view_all = 2131886947;

    public static final int view_all_underline = 2131886948;

    public static final int view_favorites = 2131886949;

    public static final int view_profile = 2131886950;

    public static final int view_profile_add_friends = 2131886951;

    public static final int view_your_public_profile = 2131886952;

    public static final int visited_your_profile = 2131886953;

    public static final int watch_tutorial = 2131886954;

    public static final int we_didn_t_recognise_that_location = 2131886955;

    public static final int welcome_in_squad = 2131886956;

    public static final int what_is_the_silliness_thing_you_ve_seen_someone_get_upset_about = 2131886957;

    public static final int yes = 2131886958;

    public static final int you = 2131886959;

    public static final int you_connected_with_spotify = 2131886960;

    public static final int you_don_t_have_coin_history = 2131886961;

    public static final int you_don_t_have_intro_message = 2131886962;

    public static final int you_don_t_have_videos = 2131886963;

    public static final int you_get_account_activation_link = 2131886964;

    public static final int you_get_reset_password_link = 2131886965;

    public static final int you_must_have_at_least_one_video_to_use_spinnr = 2131886966;

    public static final int your_top_artists_on_spotify = 2131886967;
  }

  public static final class style {
    private style() {}

    public static final int Base_Theme_Spinnr = 2131951729;

    public static final int ChipStyle = 2131951892;

    public static final int CreateSquadChipStyle = 2131951893;

    public static final int CustomBottomSheetDialogTheme = 2131951895;

    public static final int CustomBottomSheetStyle = 2131951896;

    public static final int CustomCountryBottomSheetDialogTheme = 2131951898;

    public static final int LeftChatCardCorners = 2131951938;

    public static final int LeftChatCardStyle = 2131951939;

    public static final int LinkChatCardCorners = 2131951940;

    public static final int LinkChatCardStyle = 2131951941;

    public static final int NonFloatingDialog = 2131951979;

    public static final int OtpStyle = 2131951980;

    public static final int ProfileViewChipStyle = 2131951995;

    public static final int RightChatCardCorners = 2131951996;

    public static final int RightChatCardStyle = 2131951997;

    public static final int RoundButton = 2131951998;

    public static final int ShapeAppearanceOverlay_DifferentCornerSize_LeftImage = 2131952050;

    public static final int ShapeAppearanceOverlay_DifferentCornerSize_MediaImage = 2131952051;

    public static final int ShapeAppearanceOverlay_DifferentCornerSize_PreviewImage = 2131952052;

    public static final int ShapeAppearanceOverlay_DifferentCornerSize_RightImage = 2131952053;

    public static final int SwitchCompatTheme = 2131952070;

    public static final int TabFont = 2131952071;

    public static final int TabFontBold = 2131952072;

    public static final int TabSquad = 2131952073;

    public static final int TabStyle = 2131952074;

    public static final int TabStyleRequest = 2131952075;

    public static final int TextViewStyle = 2131952212;

    public static final int Theme_Spinnr = 2131952315;

    public static final int Theme_Spinnr_Fullscreen = 2131952316;

    public static final int Theme_Splash = 2131952317;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] AProgress = { 2130969552, 2130969553, 2130969554, 2130969555 };

    public static final int AProgress_progressColor = 0;

    public static final int AProgress_progressMax = 1;

    public static final int AProgress_progressSpacing = 2;

    public static final int AProgress_progressWidth = 3;

    public static final int[] ASeekBar = { 2130968688 };

    public static final int ASeekBar_betweenRange = 0;

    public static final int[] CoustomTextView = { 2130969499, 2130969685, 2130969686, 2130969687, 2130969688 };

    public static final int CoustomTextView_outerShadowRadius = 0;

    public static final int CoustomTextView_strokeColor = 1;

    public static final int CoustomTextView_strokeJoinStyle = 2;

    public static final int CoustomTextView_strokeMiter = 3;

    public static final int CoustomTextView_strokeWidth = 4;

    public static final int[] FullscreenAttrs = { 2130969138, 2130969139 };

    public static final int FullscreenAttrs_fullscreenBackgroundColor = 0;

    public static final int FullscreenAttrs_fullscreenTextColor = 1;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 2132148225;

    public static final int data_extraction_rules = 2132148227;

    public static final int provider_path = 2132148229;
  }
}
