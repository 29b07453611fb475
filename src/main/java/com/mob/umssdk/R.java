package com.mob.umssdk;

public final class R {

    public final static class string {
        /**
         * 手机账号未注册
         */
        public final static int umssdk_account_does_not_exists = 2131690173;
        /**
         * 手机账号已注册
         */
        public final static int umssdk_account_registered = 2131690174;
        /**
         * 阿尔巴尼亚
         */
        public final static int umssdk_area_albania = 2131690175;
        /**
         * 阿尔及利亚
         */
        public final static int umssdk_area_algeria = 2131690176;
        /**
         * 安道尔共和国
         */
        public final static int umssdk_area_andorra = 2131690177;
        /**
         * 安哥拉
         */
        public final static int umssdk_area_angola = 2131690178;
        /**
         * 安圭拉岛
         */
        public final static int umssdk_area_anguilla = 2131690179;
        /**
         * 安提瓜和巴布达
         */
        public final static int umssdk_area_antiguaandbarbuda = 2131690180;
        /**
         * 亚美尼亚
         */
        public final static int umssdk_area_armenia = 2131690181;
        /**
         * 阿森松
         */
        public final static int umssdk_area_ascension = 2131690182;
        /**
         * 澳大利亚
         */
        public final static int umssdk_area_australia = 2131690183;
        /**
         * 奥地利
         */
        public final static int umssdk_area_austria = 2131690184;
        /**
         * 阿塞拜疆
         */
        public final static int umssdk_area_azerbaijan = 2131690185;
        /**
         * 巴哈马
         */
        public final static int umssdk_area_bahamas = 2131690186;
        /**
         *巴林
         */
        public final static int umssdk_area_bahrain = 2131690187;
        /**
         * 孟加拉国
         */
        public final static int umssdk_area_bangladesh = 2131690188;
        /**
         * 巴巴多斯
         */
        public final static int umssdk_area_barbados = 2131690189;
        /**
         * 白俄罗斯
         */
        public final static int umssdk_area_belarus = 2131690190;
        /**
         * 比利时
         */
        public final static int umssdk_area_belgium = 2131690191;
        /**
         * 伯利兹
         */
        public final static int umssdk_area_belize = 2131690192;
        /**
         * 贝宁
         */
        public final static int umssdk_area_benin = 2131690193;
        /**
         * 百慕大群岛
         */
        public final static int umssdk_area_bermuda = 2131690194;
        /**
         * 玻利维亚
         */
        public final static int umssdk_area_bolivia = 2131690195;
        /**
         * 博茨瓦纳
         */
        public final static int umssdk_area_botswana = 2131690196;
        /**
         * 巴西
         */
        public final static int umssdk_area_brazil = 2131690197;
        /**
         * 文莱
         */
        public final static int umssdk_area_brunei = 2131690198;
        /**
         * 保加利亚
         */
        public final static int umssdk_area_bulgaria = 2131690199;
        /**
         * 布基纳法索
         */
        public final static int umssdk_area_burkinafaso = 2131690200;
        /**
         * 布隆迪
         */
        public final static int umssdk_area_burundi = 2131690201;
        /**
         * 柬埔寨
         */
        public final static int umssdk_area_cambodia = 2131690202;
        /**
         * 喀麦隆
         */
        public final static int umssdk_area_cameroon = 2131690203;
        /**
         * 加拿大
         */
        public final static int umssdk_area_canada = 2131690204;
        /**
         * 开曼群岛
         */
        public final static int umssdk_area_caymanislands = 2131690205;
        /**
         * 中非
         */
        public final static int umssdk_area_centralafricanrepublic = 2131690206;
        /**
         * 乍得
         */
        public final static int umssdk_area_chad = 2131690207;
        /**
         * 智利
         */
        public final static int umssdk_area_chile = 2131690208;
        /**
         * 中国
         */
        public final static int umssdk_area_china = 2131690209;
        /**
         * 中国安徽省
         */
        public final static int umssdk_area_china_anhui = 2131690210;
        /**
         * 中国安徽省市安庆市
         */
        public final static int umssdk_area_china_anhui_anqing = 2131690211;
        /**
         * 中国安徽省市蚌埠市
         */
        public final static int umssdk_area_china_anhui_bengbu = 2131690212;
        /**
         * 中国安徽省市亳州市
         */
        public final static int umssdk_area_china_anhui_bozhou = 2131690213;
        /**
         * 中国安徽省市巢湖市
         */
        public final static int umssdk_area_china_anhui_chaohu = 2131690214;
        /**
         * 中国安徽省市池州市
         */
        public final static int umssdk_area_china_anhui_chizhou = 2131690215;
        /**
         * 中国安徽省市滁州市
         */
        public final static int umssdk_area_china_anhui_chuzhou = 2131690216;
        /**
         * 中国安徽省市阜阳市
         */
        public final static int umssdk_area_china_anhui_fuyang = 2131690217;
        /**
         * 中国安徽省市合肥市
         */
        public final static int umssdk_area_china_anhui_hefei = 2131690218;
        /**
         * 中国安徽省市淮北市
         */
        public final static int umssdk_area_china_anhui_huaibei = 2131690219;
        /**
         * 中国安徽省市淮南市
         */
        public final static int umssdk_area_china_anhui_huainan = 2131690220;
        /**
         * 中国安徽省市黄山市
         */
        public final static int umssdk_area_china_anhui_huangshan = 2131690221;
        /**
         * 中国安徽省市六安市
         */
        public final static int umssdk_area_china_anhui_luan = 2131690222;
        /**
         * 中国安徽省市马鞍山市
         */
        public final static int umssdk_area_china_anhui_maonshan = 2131690223;
        /**
         * 中国安徽省市宿州市
         */
        public final static int umssdk_area_china_anhui_suzhou = 2131690224;
        /**
         * 中国安徽省市铜陵市
         */
        public final static int umssdk_area_china_anhui_tongling = 2131690225;
        /**
         * 中国安徽省市芜湖市
         */
        public final static int umssdk_area_china_anhui_wuhu = 2131690226;
        /**
         * 中国安徽省市宣城市
         */
        public final static int umssdk_area_china_anhui_xuancheng = 2131690227;
        /**
         * 中国北京市
         */
        public final static int umssdk_area_china_beijing = 2131690228;
        /**
         * 中国重庆市
         */
        public final static int umssdk_area_china_chongqing = 2131690229;
        /**
         * 中国福建省
         */
        public final static int umssdk_area_china_fujian = 2131690230;
        /**
         * 中国福建省市福州市
         */
        public final static int umssdk_area_china_fujian_fuzhou = 2131690231;
        /**
         * 中国福建省市龙岩市
         */
        public final static int umssdk_area_china_fujian_longyan = 2131690232;
        /**
         * 中国福建省市南平市
         */
        public final static int umssdk_area_china_fujian_nanping = 2131690233;
        /**
         * 中国福建省市宁德市
         */
        public final static int umssdk_area_china_fujian_ningde = 2131690234;
        /**
         * 中国福建省市莆田市
         */
        public final static int umssdk_area_china_fujian_putian = 2131690235;;
        /**
         * 中国福建省市泉州市
         */
        public final static int umssdk_area_china_fujian_quanzhou = 2131690236;
        /**
         * 中国福建省市三明市
         */
        public final static int umssdk_area_china_fujian_sanming = 2131690237;
        /**
         * 中国福建省市厦门市
         */
        public final static int umssdk_area_china_fujian_xiamen = 2131690238;
        /**
         * 中国福建省市漳州市
         */
        public final static int umssdk_area_china_fujian_zhangzhou = 2131690239;
        /**
         * 中国甘肃省
         */
        public final static int umssdk_area_china_gansu = 2131690240;
        /**
         * 中国甘肃省市白银市
         */
        public final static int umssdk_area_china_gansu_baiyin = 2131690241;
        /**
         * 中国甘肃省市定西市
         */
        public final static int umssdk_area_china_gansu_dingxi = 2131690242;
        /**
         * 中国甘肃省市甘南藏族自治州
         */
        public final static int umssdk_area_china_gansu_gannan = 2131690243;
        /**
         * 中国甘肃省市嘉峪关市
         */
        public final static int umssdk_area_china_gansu_jiayuguan = 2131690244;
        /**
         * 中国甘肃省市金昌市
         */
        public final static int umssdk_area_china_gansu_jinchang = 2131690245;
        /**
         * 中国甘肃省市酒泉市
         */
        public final static int umssdk_area_china_gansu_jiuquan = 2131690246;
        /**
         * 中国甘肃省市兰州市
         */
        public final static int umssdk_area_china_gansu_lanzhou = 2131690247;
        /**
         * 中国甘肃省市临夏回族自治州
         */
        public final static int umssdk_area_china_gansu_linxia = 2131690248;
        /**
         * 中国甘肃省市陇南市
         */
        public final static int umssdk_area_china_gansu_longnan = 2131690249;
        /**
         * 中国甘肃省市平凉市
         */
        public final static int umssdk_area_china_gansu_pingliang = 2131690250;
        /**
         * 中国甘肃省市庆阳市
         */
        public final static int umssdk_area_china_gansu_qingyang = 2131690251;
        /**
         * 中国甘肃省市天水市
         */
        public final static int umssdk_area_china_gansu_tianshui = 2131690252;
        /**
         * 中国甘肃省市武威市
         */
        public final static int umssdk_area_china_gansu_wuwei = 2131690253;
        /**
         * 中国甘肃省市张掖市
         */
        public final static int umssdk_area_china_gansu_zhangye = 2131690254;
        /**
         * 中国广东省
         */
        public final static int umssdk_area_china_guangdong = 2131690255;
        /**
         * 中国广东省市潮州市
         */
        public final static int umssdk_area_china_guangdong_chaozhou = 2131690256;
        /**
         * 中国广东省市东莞市
         */
        public final static int umssdk_area_china_guangdong_dongguan = 2131690257;
        /**
         * 中国广东省市佛山市
         */
        public final static int umssdk_area_china_guangdong_foshan = 2131690258;
        /**
         * 中国广东省市广州市
         */
        public final static int umssdk_area_china_guangdong_guangzhou = 2131690259;
        /**
         * 中国广东省市河源市
         */
        public final static int umssdk_area_china_guangdong_heyuan = 2131690260;
        /**
         * 中国广东省市惠州市
         */
        public final static int umssdk_area_china_guangdong_huizhou = 2131690261;
        /**
         * 中国广东省市江门市
         */
        public final static int umssdk_area_china_guangdong_jiangmen = 2131690262;
        /**
         * 中国广东省市揭阳市
         */
        public final static int umssdk_area_china_guangdong_jieyang = 2131690263;
        /**
         * 中国广东省市茂名市
         */
        public final static int umssdk_area_china_guangdong_maoming = 2131690264;
        /**
         * 中国广东省市梅州市
         */
        public final static int umssdk_area_china_guangdong_meizhou = 2131690265;
        /**
         * 中国广东省市清远市
         */
        public final static int umssdk_area_china_guangdong_qingyuan = 2131690266;
        /**
         * 中国广东省市汕头市
         */
        public final static int umssdk_area_china_guangdong_shantou = 2131690267;
        /**
         * 中国广东省市汕尾市
         */
        public final static int umssdk_area_china_guangdong_shanwei = 2131690268;
        /**
         * 中国广东省市韶关市
         */
        public final static int umssdk_area_china_guangdong_shaoguan = 2131690269;
        /**
         * 中国广东省市深圳市
         */
        public final static int umssdk_area_china_guangdong_shenzhen = 2131690270;
        /**
         * 中国广东省市阳江市
         */
        public final static int umssdk_area_china_guangdong_yangjiang = 2131690271;
        /**
         * 中国广东省市云浮市
         */
        public final static int umssdk_area_china_guangdong_yunfu = 2131690272;
        /**
         * 中国广东省市湛江市
         */
        public final static int umssdk_area_china_guangdong_zhanjiang = 2131690273;
        /**
         * 中国广东省市肇庆市
         */
        public final static int umssdk_area_china_guangdong_zhaoqing = 2131690274;
        /**
         * 中国广东省市中山市
         */
        public final static int umssdk_area_china_guangdong_zhongshan = 2131690275;
        /**
         * 中国广东省市珠海市
         */
        public final static int umssdk_area_china_guangdong_zhuhai = 2131690276;
        /**
         * 中国广西壮族自治区
         */
        public final static int umssdk_area_china_guangxi = 2131690277;
        /**
         * 中国广西壮族自治区市百色市
         */
        public final static int umssdk_area_china_guangxi_baise = 2131690278;
        /**
         * 中国广西壮族自治区市北海市
         */
        public final static int umssdk_area_china_guangxi_beihai = 2131690279;
        /**
         * 中国广西壮族自治区市崇左市
         */
        public final static int umssdk_area_china_guangxi_chongzuo = 2131690280;
        /**
         * 中国广西壮族自治区市防城港市
         */
        public final static int umssdk_area_china_guangxi_fangchenggang = 2131690281;
        public final static int umssdk_area_china_guangxi_guest = 2131690282;
        /**
         * 中国广西壮族自治区市贵港市
         */
        public final static int umssdk_area_china_guangxi_guigang = 2131690283;
        /**
         * 中国广西壮族自治区市桂林市
         */
        public final static int umssdk_area_china_guangxi_guilin = 2131690284;
        /**
         * 中国广西壮族自治区市河池市
         */
        public final static int umssdk_area_china_guangxi_hechi = 2131690285;
        /**
         * 中国广西壮族自治区市贺州市
         */
        public final static int umssdk_area_china_guangxi_hezhou = 2131690286;
        /**
         * 中国广西壮族自治区市柳州市
         */
        public final static int umssdk_area_china_guangxi_liuzhou = 2131690287;
        /**
         * 中国广西壮族自治区市南宁市
         */
        public final static int umssdk_area_china_guangxi_nanning = 2131690288;
        /**
         * 中国广西壮族自治区市钦州市
         */
        public final static int umssdk_area_china_guangxi_qinzhou = 2131690289;
        /**
         * 中国广西壮族自治区市梧州市
         */
        public final static int umssdk_area_china_guangxi_wuzhou = 2131690290;
        /**
         * 中国广西壮族自治区市玉林市
         */
        public final static int umssdk_area_china_guangxi_yulin = 2131690291;
        /**
         * 中国贵州省
         */
        public final static int umssdk_area_china_guizhou = 2131690292;
        /**
         * 中国贵州省市安顺市
         */
        public final static int umssdk_area_china_guizhou_anshun = 2131690293;
        /**
         * 中国贵州省市毕节市
         */
        public final static int umssdk_area_china_guizhou_bijie = 2131690294;
        /**
         * 中国贵州省市贵阳市
         */
        public final static int umssdk_area_china_guizhou_guiyang = 2131690295;
        /**
         * 中国贵州省市六盘水市
         */
        public final static int umssdk_area_china_guizhou_liupanshui = 2131690296;
        /**
         * 中国贵州省市黔东南苗族侗族自治州
         */
        public final static int umssdk_area_china_guizhou_qiandongnan = 2131690297;
        /**
         * 中国贵州省市黔南布依族苗族自治州
         */
        public final static int umssdk_area_china_guizhou_qiannan = 2131690298;
        /**
         * 中国贵州省市黔西南布依族苗族自治州
         */
        public final static int umssdk_area_china_guizhou_southwestofguizhou = 2131690299;
        /**
         * 中国贵州省市铜仁市
         */
        public final static int umssdk_area_china_guizhou_tongren = 2131690300;
        /**
         * 中国贵州省市遵义市
         */
        public final static int umssdk_area_china_guizhou_zunyi = 2131690301;
        /**
         * 中国海南省
         */
        public final static int umssdk_area_china_hainan = 2131690302;
        /**
         * 中国海南省市白沙黎族自治县
         */
        public final static int umssdk_area_china_hainan_baisha = 2131690303;
        /**
         * 中国海南省市保亭黎族苗族自治县
         */
        public final static int umssdk_area_china_hainan_baoting = 2131690304;
        /**
         * 中国海南省市昌江黎族自治县
         */
        public final static int umssdk_area_china_hainan_changjiang = 2131690305;
        /**
         * 中国海南省市澄迈县
         */
        public final static int umssdk_area_china_hainan_chengmai = 2131690306;
        /**
         * 中国海南省市儋州市
         */
        public final static int umssdk_area_china_hainan_danzhou = 2131690307;
        /**
         * 中国海南省市定安县
         */
        public final static int umssdk_area_china_hainan_dingan = 2131690308;
        /**
         * 中国海南省市海口市
         */
        public final static int umssdk_area_china_hainan_haikou = 2131690309;
        /**
         * 中国海南省市乐东黎族自治县
         */
        public final static int umssdk_area_china_hainan_ledong = 2131690310;
        /**
         * 中国海南省市陵水黎族自治县
         */
        public final static int umssdk_area_china_hainan_lingshui = 2131690311;
        /**
         * 中国海南省市东方市
         */
        public final static int umssdk_area_china_hainan_oriental = 2131690312;
        public final static int umssdk_area_china_hainan_prohigh = 2131690313;
        /**
         * 中国海南省市琼海市
         */
        public final static int umssdk_area_china_hainan_qionghai = 2131690314;
        /**
         * 中国海南省市琼中黎族苗族自治县
         */
        public final static int umssdk_area_china_hainan_qiongzhong = 2131690315;
        /**
         * 中国海南省市三亚市
         */
        public final static int umssdk_area_china_hainan_sanya = 2131690316;
        /**
         * 中国海南省市屯昌县
         */
        public final static int umssdk_area_china_hainan_tunchang = 2131690317;
        /**
         * 中国海南省市万宁市
         */
        public final static int umssdk_area_china_hainan_wanning = 2131690318;
        /**
         * 中国海南省市文昌市
         */
        public final static int umssdk_area_china_hainan_wenchang = 2131690319;
        /**
         * 中国海南省市五指山市
         */
        public final static int umssdk_area_china_hainan_wuzhishan = 2131690320;
        /**
         * 中国河北省
         */
        public final static int umssdk_area_china_hebei = 2131690321;
        /**
         * 中国河北省市保定市
         */
        public final static int umssdk_area_china_hebei_baoding = 2131690322;
        /**
         * 中国河北省市沧州市
         */
        public final static int umssdk_area_china_hebei_cangzhou = 2131690323;
        /**
         * 中国河北省市承德市
         */
        public final static int umssdk_area_china_hebei_chengde = 2131690324;
        /**
         * 中国河北省市邯郸市
         */
        public final static int umssdk_area_china_hebei_handan = 2131690325;
        /**
         * 中国河北省市衡水市
         */
        public final static int umssdk_area_china_hebei_hengshui = 2131690326;
        /**
         * 中国河北省市廊坊市
         */
        public final static int umssdk_area_china_hebei_langfang = 2131690327;
        /**
         * 中国河北省市秦皇岛市
         */
        public final static int umssdk_area_china_hebei_qinhuangdao = 2131690328;
        /**
         * 中国河北省市石家庄市
         */
        public final static int umssdk_area_china_hebei_shijiazhuang = 2131690329;
        /**
         * 中国河北省市唐山市
         */
        public final static int umssdk_area_china_hebei_tangshan = 2131690330;
        /**
         * 中国河北省市邢台市
         */
        public final static int umssdk_area_china_hebei_xingtai = 2131690331;
        /**
         * 中国河北省市张家口市
         */
        public final static int umssdk_area_china_hebei_zhangjiakou = 2131690332;
        /**
         * 中国黑龙江省
         */
        public final static int umssdk_area_china_heilongjiang = 2131690333;
        /**
         * 中国黑龙江省市大庆市
         */
        public final static int umssdk_area_china_heilongjiang_daqing = 2131690334;
        /**
         * 中国黑龙江省市大兴安岭地区
         */
        public final static int umssdk_area_china_heilongjiang_daxinganling = 2131690335;
        /**
         * 中国黑龙江省市哈尔滨市
         */
        public final static int umssdk_area_china_heilongjiang_harbin = 2131690336;
        /**
         * 中国黑龙江省市鹤岗市
         */
        public final static int umssdk_area_china_heilongjiang_hegang = 2131690337;
        /**
         * 中国黑龙江省市黑河市
         */
        public final static int umssdk_area_china_heilongjiang_heihe = 2131690338;
        /**
         * 中国黑龙江省市佳木斯市
         */
        public final static int umssdk_area_china_heilongjiang_jiamusi = 2131690339;
        /**
         * 中国黑龙江省市鸡西市
         */
        public final static int umssdk_area_china_heilongjiang_jixi = 2131690340;
        /**
         * 中国黑龙江省市牡丹江市
         */
        public final static int umssdk_area_china_heilongjiang_mudanjiang = 2131690341;
        /**
         * 中国黑龙江省市齐齐哈尔市
         */
        public final static int umssdk_area_china_heilongjiang_qiqihar = 2131690342;
        /**
         * 中国黑龙江省市七台河市
         */
        public final static int umssdk_area_china_heilongjiang_qitaihe = 2131690343;
        /**
         * 中国黑龙江省市双鸭山市
         */
        public final static int umssdk_area_china_heilongjiang_shuangyashan = 2131690344;
        /**
         * 中国黑龙江省市绥化市
         */
        public final static int umssdk_area_china_heilongjiang_suihua = 2131690345;
        /**
         * 中国黑龙江省市伊春市
         */
        public final static int umssdk_area_china_heilongjiang_yichun = 2131690346;
        /**
         * 中国河南省
         */
        public final static int umssdk_area_china_henan = 2131690347;
        /**
         * 中国河南省市安阳市
         */
        public final static int umssdk_area_china_henan_anyang = 2131690348;
        /**
         * 中国河南省市鹤壁市
         */
        public final static int umssdk_area_china_henan_hebi = 2131690349;
        /**
         * 中国河南省市焦作市
         */
        public final static int umssdk_area_china_henan_jiaozuo = 2131690350;
        /**
         * 中国河南省市济源市
         */
        public final static int umssdk_area_china_henan_jiyuan = 2131690351;
        /**
         * 中国河南省市开封市
         */
        public final static int umssdk_area_china_henan_kaifeng = 2131690352;
        /**
         * 中国河南省市漯河市
         */
        public final static int umssdk_area_china_henan_luohe = 2131690353;
        /**
         * 中国河南省市洛阳市
         */
        public final static int umssdk_area_china_henan_luoyang = 2131690354;
        /**
         * 中国河南省市南阳市
         */
        public final static int umssdk_area_china_henan_nanyang = 2131690355;
        /**
         * 中国河南省市平顶山市
         */
        public final static int umssdk_area_china_henan_pingdingshan = 2131690356;
        /**
         * 中国河南省市濮阳市
         */
        public final static int umssdk_area_china_henan_puyang = 2131690357;
        /**
         * 中国河南省市三门峡市
         */
        public final static int umssdk_area_china_henan_sanmenxia = 2131690358;
        /**
         * 中国河南省市商丘市
         */
        public final static int umssdk_area_china_henan_shangqiu = 2131690359;
        /**
         * 中国河南省市新乡市
         */
        public final static int umssdk_area_china_henan_xinxiang = 2131690360;
        /**
         * 中国河南省市信阳市
         */
        public final static int umssdk_area_china_henan_xinyang = 2131690361;
        /**
         * 中国河南省市许昌市
         */
        public final static int umssdk_area_china_henan_xuchang = 2131690362;
        /**
         * 中国河南省市郑州市
         */
        public final static int umssdk_area_china_henan_zhengzhou = 2131690363;
        /**
         * 中国河南省市周口市
         */
        public final static int umssdk_area_china_henan_zhoukou = 2131690364;
        /**
         * 中国河南省市驻马店市
         */
        public final static int umssdk_area_china_henan_zhumadian = 2131690365;
        /**
         * 中国香港特别行政区
         */
        public final static int umssdk_area_china_hongkong = 2131690366;
        /**
         * 中国湖北省
         */
        public final static int umssdk_area_china_hubei = 2131690367;
        /**
         * 中国湖北省市恩施土家族苗族自治州
         */
        public final static int umssdk_area_china_hubei_enshi = 2131690368;
        /**
         * 中国湖北省市鄂州市
         */
        public final static int umssdk_area_china_hubei_ezhou = 2131690369;
        /**
         * 中国湖北省市黄冈市
         */
        public final static int umssdk_area_china_hubei_huanggang = 2131690370;
        /**
         * 中国湖北省市黄石市
         */
        public final static int umssdk_area_china_hubei_huangshi = 2131690371;
        /**
         * 中国湖北省市荆门市
         */
        public final static int umssdk_area_china_hubei_jingmen = 2131690372;
        /**
         * 中国湖北省市荆州市
         */
        public final static int umssdk_area_china_hubei_jingzhou = 2131690373;
        /**
         * 中国湖北省市潜江市
         */
        public final static int umssdk_area_china_hubei_qianjiang = 2131690374;
        /**
         * 中国湖北省市神农架林区
         */
        public final static int umssdk_area_china_hubei_shennongjia = 2131690375;
        /**
         * 中国湖北省市十堰市
         */
        public final static int umssdk_area_china_hubei_shiyan = 2131690376;
        /**
         * 中国湖北省市随州市
         */
        public final static int umssdk_area_china_hubei_suizhou = 2131690377;
        /**
         * 中国湖北省市天门市
         */
        public final static int umssdk_area_china_hubei_tianmen = 2131690378;
        /**
         * 中国湖北省市武汉市
         */
        public final static int umssdk_area_china_hubei_wuhan = 2131690379;
        /**
         * 中国湖北省市襄阳市
         */
        public final static int umssdk_area_china_hubei_xiangyang = 2131690380;
        /**
         * 中国湖北省市咸宁市
         */
        public final static int umssdk_area_china_hubei_xianning = 2131690381;
        /**
         * 中国湖北省市仙桃市
         */
        public final static int umssdk_area_china_hubei_xiantao = 2131690382;
        /**
         * 中国湖北省市孝感市
         */
        public final static int umssdk_area_china_hubei_xiaogan = 2131690383;
        /**
         * 中国湖北省市宜昌市
         */
        public final static int umssdk_area_china_hubei_yichang = 2131690384;
        /**
         * 中国湖南省
         */
        public final static int umssdk_area_china_hunan = 2131690385;
        /**
         * 中国湖南省市常德市
         */
        public final static int umssdk_area_china_hunan_changde = 2131690386;
        /**
         * 中国湖南省市长沙市
         */
        public final static int umssdk_area_china_hunan_changsha = 2131690387;
        /**
         * 中国湖南省市郴州市
         */
        public final static int umssdk_area_china_hunan_chenzhou = 2131690388;
        /**
         * 中国湖南省市衡阳市
         */
        public final static int umssdk_area_china_hunan_hengyang = 2131690389;
        /**
         * 中国湖南省市怀化市
         */
        public final static int umssdk_area_china_hunan_huaihua = 2131690390;
        /**
         * 中国湖南省市娄底市
         */
        public final static int umssdk_area_china_hunan_loudi = 2131690391;
        /**
         * 中国湖南省市邵阳市
         */
        public final static int umssdk_area_china_hunan_shaoyang = 2131690392;
        /**
         * 中国湖南省市湘潭市
         */
        public final static int umssdk_area_china_hunan_xiangtan = 2131690393;
        /**
         * 中国湖南省市湘西土家族苗族自治州
         */
        public final static int umssdk_area_china_hunan_xiangxi = 2131690394;
        /**
         * 中国湖南省市益阳市
         */
        public final static int umssdk_area_china_hunan_yiyang = 2131690395;
        /**
         * 中国湖南省市永州市
         */
        public final static int umssdk_area_china_hunan_yongzhou = 2131690396;
        /**
         * 中国湖南省市岳阳市
         */
        public final static int umssdk_area_china_hunan_yueyang = 2131690397;
        /**
         * 中国湖南省市张家界市
         */
        public final static int umssdk_area_china_hunan_zhangjiajie = 2131690398;
        /**
         * 中国湖南省市株洲市
         */
        public final static int umssdk_area_china_hunan_zhuzhou = 2131690399;
        /**
         * 中国内蒙古自治区
         */
        public final static int umssdk_area_china_innermongolia = 2131690400;
        /**
         * 中国内蒙古自治区市阿拉善盟
         */
        public final static int umssdk_area_china_innermongolia_alashan = 2131690401;
        /**
         * 中国内蒙古自治区市包头市
         */
        public final static int umssdk_area_china_innermongolia_baotou = 2131690402;
        /**
         * 中国内蒙古自治区市巴彦淖尔市
         */
        public final static int umssdk_area_china_innermongolia_bayannaoer = 2131690403;
        /**
         * 中国内蒙古自治区市赤峰市
         */
        public final static int umssdk_area_china_innermongolia_chifeng = 2131690404;
        /**
         * 中国内蒙古自治区市鄂尔多斯市
         */
        public final static int umssdk_area_china_innermongolia_erdos = 2131690405;
        /**
         * 中国内蒙古自治区市呼和浩特市
         */
        public final static int umssdk_area_china_innermongolia_hohhot = 2131690406;
        /**
         * 中国内蒙古自治区市呼伦贝尔市
         */
        public final static int umssdk_area_china_innermongolia_hulunbeier = 2131690407;
        /**
         * 中国内蒙古自治区市通辽市
         */
        public final static int umssdk_area_china_innermongolia_tongliao = 2131690408;
        /**
         * 中国内蒙古自治区市乌海市
         */
        public final static int umssdk_area_china_innermongolia_wuhai = 2131690409;
        /**
         * 中国内蒙古自治区市乌兰察布市
         */
        public final static int umssdk_area_china_innermongolia_wulanchabu = 2131690410;
        /**
         * 中国内蒙古自治区市锡林郭勒盟
         */
        public final static int umssdk_area_china_innermongolia_xilingol = 2131690411;
        /**
         * 中国内蒙古自治区市兴安盟
         */
        public final static int umssdk_area_china_innermongolia_xingan = 2131690412;
        /**
         * 中国江苏省
         */
        public final static int umssdk_area_china_jiangsu = 2131690413;
        /**
         * 中国江苏省市常州市
         */
        public final static int umssdk_area_china_jiangsu_changzhou = 2131690414;
        /**
         * 中国江苏省市淮安市
         */
        public final static int umssdk_area_china_jiangsu_huaian = 2131690415;
        /**
         * 中国江苏省市连云港市
         */
        public final static int umssdk_area_china_jiangsu_lianyungang = 2131690416;
        /**
         * 中国江苏省市南京市
         */
        public final static int umssdk_area_china_jiangsu_nanjing = 2131690417;
        /**
         * 中国江苏省市南通市
         */
        public final static int umssdk_area_china_jiangsu_nantong = 2131690418;
        /**
         * 中国江苏省市宿迁市
         */
        public final static int umssdk_area_china_jiangsu_suqian = 2131690419;
        /**
         * 中国江苏省市苏州市
         */
        public final static int umssdk_area_china_jiangsu_suzhou = 2131690420;
        /**
         * 中国江苏省市泰州市
         */
        public final static int umssdk_area_china_jiangsu_taizhou = 2131690421;
        /**
         * 中国江苏省市无锡市
         */
        public final static int umssdk_area_china_jiangsu_wuxi = 2131690422;
        /**
         * 中国江苏省市徐州市
         */
        public final static int umssdk_area_china_jiangsu_xuzhou = 2131690423;
        /**
         * 中国江苏省市盐城市
         */
        public final static int umssdk_area_china_jiangsu_yancheng = 2131690424;
        /**
         * 中国江苏省市扬州市
         */
        public final static int umssdk_area_china_jiangsu_yangzhou = 2131690425;
        /**
         * 中国江苏省市镇江市
         */
        public final static int umssdk_area_china_jiangsu_zhenjiang = 2131690426;
        /**
         * 中国江西省
         */
        public final static int umssdk_area_china_jiangxi = 2131690427;
        /**
         * 中国江西省市抚州市
         */
        public final static int umssdk_area_china_jiangxi_fuzhou = 2131690428;
        /**
         * 中国江西省市赣州市
         */
        public final static int umssdk_area_china_jiangxi_ganzhou = 2131690429;
        /**
         * 中国江西省市吉安市
         */
        public final static int umssdk_area_china_jiangxi_jian = 2131690430;
        /**
         * 中国江西省市景德镇市
         */
        public final static int umssdk_area_china_jiangxi_jingdezhen = 2131690431;
        /**
         * 中国江西省市九江市
         */
        public final static int umssdk_area_china_jiangxi_jiujiang = 2131690432;
        /**
         * 中国江西省市南昌市
         */
        public final static int umssdk_area_china_jiangxi_nanchang = 2131690433;
        /**
         * 中国江西省市萍乡市
         */
        public final static int umssdk_area_china_jiangxi_pingxiang = 2131690434;
        /**
         * 中国江西省市上饶市
         */
        public final static int umssdk_area_china_jiangxi_shangrao = 2131690435;
        /**
         * 中国江西省市新余市
         */
        public final static int umssdk_area_china_jiangxi_xinyu = 2131690436;
        /**
         * 中国江西省市宜春市
         */
        public final static int umssdk_area_china_jiangxi_yichun = 2131690437;
        /**
         * 中国江西省市鹰潭市
         */
        public final static int umssdk_area_china_jiangxi_yingtan = 2131690438;

        /**
         * 中国吉林省
         */
        public final static int umssdk_area_china_jilin = 2131690439;
        /**
         * 中国吉林省市白城市
         */
        public final static int umssdk_area_china_jilin_baicheng = 2131690440;
        /**
         * 中国吉林省市长春市
         */
        public final static int umssdk_area_china_jilin_changchun = 2131690441;
        /**
         * 中国吉林省市辽源市
         */
        public final static int umssdk_area_china_jilin_liaoyuan = 2131690442;
        /**
         * 中国吉林省市四平市
         */
        public final static int umssdk_area_china_jilin_siping = 2131690443;
        /**
         * 中国吉林省市松原市
         */
        public final static int umssdk_area_china_jilin_songyuan = 2131690444;
        /**
         * 中国吉林省市通化市
         */
        public final static int umssdk_area_china_jilin_tonghua = 2131690445;
        /**
         * 中国吉林省市白山市
         */
        public final static int umssdk_area_china_jilin_whitemountain = 2131690446;
        /**
         * 中国吉林省市延边朝鲜族自治州
         */
        public final static int umssdk_area_china_jilin_yanbian = 2131690447;
        /**
         * 中国辽宁省市
         */
        public final static int umssdk_area_china_liaoning = 2131690448;
        /**
         * 中国辽宁省市鞍山市
         */
        public final static int umssdk_area_china_liaoning_anshan = 2131690449;
        /**
         * 中国辽宁省市本溪市
         */
        public final static int umssdk_area_china_liaoning_benxi = 2131690450;

        /**
         * 中国辽宁省市朝阳市
         */
        public final static int umssdk_area_china_liaoning_chaoyang = 2131690451;
        /**
         * 中国辽宁省市大连市
         */
        public final static int umssdk_area_china_liaoning_dalian = 2131690452;
        /**
         * 中国辽宁省市丹东市
         */
        public final static int umssdk_area_china_liaoning_dandong = 2131690453;

        /**
         * 中国辽宁省市抚顺市
         */
        public final static int umssdk_area_china_liaoning_fushun = 2131690454;
        /**
         * 中国辽宁省市阜新市
         */
        public final static int umssdk_area_china_liaoning_fuxin = 2131690455;
        /**
         * 中国辽宁省市葫芦岛市
         */
        public final static int umssdk_area_china_liaoning_huludao = 2131690456;
        /**
         * 中国辽宁省市锦州市
         */
        public final static int umssdk_area_china_liaoning_jinzhou = 2131690457;
        /**
         * 中国辽宁省市辽阳市
         */
        public final static int umssdk_area_china_liaoning_liaoyang = 2131690458;
        /**
         * 中国辽宁省市盘锦市
         */
        public final static int umssdk_area_china_liaoning_panjin = 2131690459;
        /**
         * 中国辽宁省市沈阳市
         */
        public final static int umssdk_area_china_liaoning_shenyang = 2131690460;
        /**
         * 中国辽宁省市铁岭市
         */
        public final static int umssdk_area_china_liaoning_tieling = 2131690461;
        /**
         * 中国辽宁省市营口市
         */
        public final static int umssdk_area_china_liaoning_yingkou = 2131690462;
        /**
         * 中国澳门
         */
        public final static int umssdk_area_china_macao = 2131690463;
        /**
         * 中国宁夏回族自治区
         */
        public final static int umssdk_area_china_ningxia = 2131690464;
        /**
         * 中国宁夏回族自治区市固原市
         */
        public final static int umssdk_area_china_ningxia_guyuan = 2131690465;
        /**
         * 中国宁夏回族自治区市石嘴山市
         */
        public final static int umssdk_area_china_ningxia_shizuishan = 2131690466;
        /**
         * 中国宁夏回族自治区市吴忠市
         */
        public final static int umssdk_area_china_ningxia_wuzhong = 2131690467;
        /**
         * 中国宁夏回族自治区市银川市
         */
        public final static int umssdk_area_china_ningxia_yinchuan = 2131690468;
        /**
         * 中国宁夏回族自治区市中卫市
         */
        public final static int umssdk_area_china_ningxia_zhongwei = 2131690469;
        /**
         * 中国青海省市
         */
        public final static int umssdk_area_china_qinghai = 2131690470;
        /**
         * 中国青海省市果洛藏族自治州
         */
        public final static int umssdk_area_china_qinghai_guoluo = 2131690471;
        /**
         * 中国青海省市海北藏族自治州
         */
        public final static int umssdk_area_china_qinghai_haibei = 2131690472;
        /**
         * 中国青海省市海东市
         */
        public final static int umssdk_area_china_qinghai_haidong = 2131690473;
        /**
         * 中国青海省市海南藏族自治州
         */
        public final static int umssdk_area_china_qinghai_hainan = 2131690474;
        /**
         * 中国青海省市海西蒙古族藏族自治州
         */
        public final static int umssdk_area_china_qinghai_haixi = 2131690475;
        /**
         * 中国青海省市黄南藏族自治州
         */
        public final static int umssdk_area_china_qinghai_huangnan = 2131690476;
        /**
         * 中国青海省市西宁市
         */
        public final static int umssdk_area_china_qinghai_xining = 2131690477;
        /**
         * 中国青海省市玉树藏族自治州
         */
        public final static int umssdk_area_china_qinghai_yushu = 2131690478;
        /**
         * 中国陕西省市
         */
        public final static int umssdk_area_china_shaanxi = 2131690479;
        /**
         * 中国陕西省市安康市
         */
        public final static int umssdk_area_china_shaanxi_ankang = 2131690480;
        /**
         * 中国陕西省市宝鸡市
         */
        public final static int umssdk_area_china_shaanxi_baoji = 2131690481;
        /**
         * 中国陕西省市汉中市
         */
        public final static int umssdk_area_china_shaanxi_hanzhoung = 2131690482;
        /**
         * 中国陕西省市商洛市
         */
        public final static int umssdk_area_china_shaanxi_shangluo = 2131690483;
        /**
         * 中国陕西省市铜川市
         */
        public final static int umssdk_area_china_shaanxi_tongchuan = 2131690484;
        /**
         * 中国陕西省市渭南市
         */
        public final static int umssdk_area_china_shaanxi_weinan = 2131690485;
        /**
         * 中国陕西省市西安市
         */
        public final static int umssdk_area_china_shaanxi_xian = 2131690486;
        /**
         * 中国陕西省市咸阳市
         */
        public final static int umssdk_area_china_shaanxi_xianyang = 2131690487;
        /**
         * 中国陕西省市延安市
         */
        public final static int umssdk_area_china_shaanxi_yanan = 2131690488;
        /**
         * 中国陕西省市榆林市
         */
        public final static int umssdk_area_china_shaanxi_yulin = 2131690489;
        /**
         * 中国山东省
         */
        public final static int umssdk_area_china_shandong = 2131690490;
        /**
         * 中国山东省市滨州市
         */
        public final static int umssdk_area_china_shandong_binzhou = 2131690491;
        /**
         * 中国山东省市德州市
         */
        public final static int umssdk_area_china_shandong_dezhou = 2131690492;
        /**
         * 中国山东省市东营市
         */
        public final static int umssdk_area_china_shandong_dongying = 2131690493;
        /**
         * 中国山东省市菏泽市
         */
        public final static int umssdk_area_china_shandong_heze = 2131690494;
        /**
         * 中国山东省市济南市
         */
        public final static int umssdk_area_china_shandong_jinan = 2131690495;
        /**
         * 中国山东省市济宁市
         */
        public final static int umssdk_area_china_shandong_jining = 2131690496;
        /**
         * 中国山东省市莱芜市
         */
        public final static int umssdk_area_china_shandong_laiwu = 2131690497;
        /**
         * 中国山东省市聊城市
         */
        public final static int umssdk_area_china_shandong_liaocheng = 2131690498;
        /**
         * 中国山东省市临沂市
         */
        public final static int umssdk_area_china_shandong_linyi = 2131690499;
        /**
         * 中国山东省市青岛市
         */
        public final static int umssdk_area_china_shandong_qingdao = 2131690500;
        /**
         * 中国山东省市日照市
         */
        public final static int umssdk_area_china_shandong_rizhao = 2131690501;
        /**
         * 中国山东省市泰安市
         */
        public final static int umssdk_area_china_shandong_taian = 2131690502;
        /**
         * 中国山东省市潍坊市
         */
        public final static int umssdk_area_china_shandong_weifang = 2131690503;
        /**
         * 中国山东省市威海市
         */
        public final static int umssdk_area_china_shandong_weihai = 2131690504;
        /**
         * 中国山东省市烟台市
         */
        public final static int umssdk_area_china_shandong_yantai = 2131690505;
        /**
         * 中国山东省市枣庄市
         */
        public final static int umssdk_area_china_shandong_zaozhuang = 2131690506;
        /**
         * 中国山东省市淄博市
         */
        public final static int umssdk_area_china_shandong_zibo = 2131690507;
        /**
         * 中国上海市
         */
        public final static int umssdk_area_china_shanghai = 2131690508;
        /**
         * 中国山西省
         */
        public final static int umssdk_area_china_shanxi = 2131690509;
        /**
         * 中国山西省市长治市
         */
        public final static int umssdk_area_china_shanxi_changzhi = 2131690510;
        /**
         * 中国山西省市大同市
         */
        public final static int umssdk_area_china_shanxi_datong = 2131690511;
        /**
         * 中国山西省市晋城市
         */
        public final static int umssdk_area_china_shanxi_jincheng = 2131690512;
        /**
         * 中国山西省市晋中市
         */
        public final static int umssdk_area_china_shanxi_jinzhong = 2131690513;
        /**
         * 中国山西省市临汾市
         */
        public final static int umssdk_area_china_shanxi_linfen = 2131690514;
        /**
         * 中国山西省市吕梁市
         */
        public final static int umssdk_area_china_shanxi_lvliang = 2131690515;
        /**
         * 中国山西省市朔州市
         */
        public final static int umssdk_area_china_shanxi_shuozhou = 2131690516;
        /**
         * 中国山西省市太原市
         */
        public final static int umssdk_area_china_shanxi_taiyuan = 2131690517;
        /**
         * 中国山西省市忻州市
         */
        public final static int umssdk_area_china_shanxi_xinzhou = 2131690518;
        /**
         * 中国山西省市阳泉市
         */
        public final static int umssdk_area_china_shanxi_yangquan = 2131690519;
        /**
         * 中国山西省市运城市
         */
        public final static int umssdk_area_china_shanxi_yuncheng = 2131690520;
        /**
         * 中国四川省
         */
        public final static int umssdk_area_china_sichuan = 2131690521;
        /**
         * 中国四川省市阿坝藏族羌族自治州
         */
        public final static int umssdk_area_china_sichuan_aba = 2131690522;
        /**
         * 中国四川省市巴中市
         */
        public final static int umssdk_area_china_sichuan_bazhong = 2131690523;
        /**
         * 中国四川省市成都市
         */
        public final static int umssdk_area_china_sichuan_chengdu = 2131690524;
        /**
         * 中国四川省市达州市
         */
        public final static int umssdk_area_china_sichuan_dazhou = 2131690525;
        /**
         * 中国四川省市德阳市
         */
        public final static int umssdk_area_china_sichuan_deyang = 2131690526;
        /**
         * 中国四川省市甘孜藏族自治州
         */
        public final static int umssdk_area_china_sichuan_ganzi = 2131690527;
        /**
         * 中国四川省市广安市
         */
        public final static int umssdk_area_china_sichuan_guangan = 2131690528;
        /**
         * 中国四川省市广元市
         */
        public final static int umssdk_area_china_sichuan_guangyuan = 2131690529;
        /**
         * 中国四川省市乐山市
         */
        public final static int umssdk_area_china_sichuan_leshan = 2131690530;
        /**
         * 中国四川省市凉山彝族自治州
         */
        public final static int umssdk_area_china_sichuan_liangshan = 2131690531;
        /**
         * 中国四川省市泸州市
         */
        public final static int umssdk_area_china_sichuan_luzhou = 2131690532;
        /**
         * 中国四川省市眉山市
         */
        public final static int umssdk_area_china_sichuan_meishan = 2131690533;
        /**
         * 中国四川省市绵阳市
         */
        public final static int umssdk_area_china_sichuan_mianyang = 2131690534;
        /**
         * 中国四川省市南充市
         */
        public final static int umssdk_area_china_sichuan_nanchong = 2131690535;
        /**
         * 中国四川省市内江市
         */
        public final static int umssdk_area_china_sichuan_neijiang = 2131690536;
        /**
         * 中国四川省市攀枝花市
         */
        public final static int umssdk_area_china_sichuan_panzhihua = 2131690537;
        /**
         * 中国四川省市遂宁市
         */
        public final static int umssdk_area_china_sichuan_suining = 2131690538;
        /**
         * 中国四川省市雅安市
         */
        public final static int umssdk_area_china_sichuan_yaan = 2131690539;
        /**
         * 中国四川省市宜宾市
         */
        public final static int umssdk_area_china_sichuan_yibin = 2131690540;
        /**
         * 中国四川省市自贡市
         */
        public final static int umssdk_area_china_sichuan_zigong = 2131690541;
        /**
         * 中国四川省市资阳市
         */
        public final static int umssdk_area_china_sichuan_ziyang = 2131690542;
        /**
         * 中国台湾省
         */
        public final static int umssdk_area_china_taiwan = 2131690543;
        /**
         * 中国台湾省市彰化县
         */
        public final static int umssdk_area_china_taiwan_changhua = 2131690544;
        /**
         * 中国台湾省市嘉义市
         */
        public final static int umssdk_area_china_taiwan_chiayi = 2131690545;
        /**
         * 中国台湾省市嘉义县
         */
        public final static int umssdk_area_china_taiwan_chiayicounty = 2131690546;
        /**
         * 中国台湾省市新竹市
         */
        public final static int umssdk_area_china_taiwan_hsinchu = 2131690547;
        /**
         * 中国台湾省市新竹县
         */
        public final static int umssdk_area_china_taiwan_hsinchucounty = 2131690548;
        /**
         * 中国台湾省市花莲县
         */
        public final static int umssdk_area_china_taiwan_hualian = 2131690549;
        /**
         * 中国台湾省市高雄市
         */
        public final static int umssdk_area_china_taiwan_kaohsiung = 2131690550;
        /**
         * 中国台湾省市基隆市
         */
        public final static int umssdk_area_china_taiwan_keelung = 2131690551;
        /**
         * 中国台湾省市苗栗县
         */
        public final static int umssdk_area_china_taiwan_miaoli = 2131690552;
        /**
         * 中国台湾省市南投县
         */
        public final static int umssdk_area_china_taiwan_nantou = 2131690553;
        /**
         * 中国台湾省市新北市
         */
        public final static int umssdk_area_china_taiwan_newnorth = 2131690554;
        /**
         * 中国台湾省市澎湖县
         */
        public final static int umssdk_area_china_taiwan_penghu = 2131690555;
        /**
         * 中国台湾省市屏东县
         */
        public final static int umssdk_area_china_taiwan_pingtung = 2131690556;
        /**
         * 中国台湾省市台中市
         */
        public final static int umssdk_area_china_taiwan_taichung = 2131690557;
        /**
         * 中国台湾省市台南市
         */
        public final static int umssdk_area_china_taiwan_tainan = 2131690558;
        /**
         * 中国台湾省市台北市
         */
        public final static int umssdk_area_china_taiwan_taipei = 2131690559;
        /**
         * 中国台湾省市桃园县
         */
        public final static int umssdk_area_china_taiwan_taoyuan = 2131690560;
        /**
         * 中国台湾省市宜兰县
         */
        public final static int umssdk_area_china_taiwan_yilan = 2131690561;
        /**
         * 中国台湾省市云林县
         */
        public final static int umssdk_area_china_taiwan_yunlin = 2131690562;
        /**
         * 中国天津市
         */
        public final static int umssdk_area_china_tianjin = 2131690563;
        /**
         * 中国西藏自治区
         */
        public final static int umssdk_area_china_tibet = 2131690564;
        /**
         * 中国西藏自治区市阿里地区
         */
        public final static int umssdk_area_china_tibet_ali = 2131690565;
        /**
         * 中国西藏自治区市昌都地区
         */
        public final static int umssdk_area_china_tibet_changdu = 2131690566;
        /**
         * 中国西藏自治区市拉萨市
         */
        public final static int umssdk_area_china_tibet_lhasa = 2131690567;
        /**
         * 中国西藏自治区市那曲地区
         */
        public final static int umssdk_area_china_tibet_nagqu = 2131690568;
        /**
         * 中国西藏自治区市林芝地区
         */
        public final static int umssdk_area_china_tibet_nyingchi = 2131690569;
        /**
         * 中国西藏自治区市山南地区
         */
        public final static int umssdk_area_china_tibet_shannan = 2131690570;
        /**
         * 中国西藏自治区市日喀则地区
         */
        public final static int umssdk_area_china_tibet_shigatse = 2131690571;
        /**
         * 中国新疆维吾尔自治区
         */
        public final static int umssdk_area_china_xinjiang = 2131690572;
        /**
         * 中国新疆维吾尔自治区市阿克苏地区
         */
        public final static int umssdk_area_china_xinjiang_aksu = 2131690573;
        /**
         * 中国新疆维吾尔自治区市阿拉尔市
         */
        public final static int umssdk_area_china_xinjiang_alar = 2131690574;
        /**
         * 中国新疆维吾尔自治区市阿勒泰地区
         */
        public final static int umssdk_area_china_xinjiang_altay = 2131690575;
        /**
         * 中国新疆维吾尔自治区市巴音郭楞蒙古自治州
         */
        public final static int umssdk_area_china_xinjiang_bayinguoleng = 2131690576;
        /**
         * 中国新疆维吾尔自治区市博尔塔拉蒙古自治州
         */
        public final static int umssdk_area_china_xinjiang_bortala = 2131690577;
        /**
         * 中国新疆维吾尔自治区市昌吉回族自治州
         */
        public final static int umssdk_area_china_xinjiang_changji = 2131690578;
        /**
         * 中国新疆维吾尔自治区市哈密地区
         */
        public final static int umssdk_area_china_xinjiang_hami = 2131690579;
        /**
         * 中国新疆维吾尔自治区市和田地区
         */
        public final static int umssdk_area_china_xinjiang_hetian = 2131690580;
        /**
         * 中国新疆维吾尔自治区市克拉玛依市
         */
        public final static int umssdk_area_china_xinjiang_karamay = 2131690581;
        /**
         * 中国新疆维吾尔自治区市喀什地区
         */
        public final static int umssdk_area_china_xinjiang_kashi = 2131690582;
        /**
         * 中国新疆维吾尔自治区市克孜勒苏柯尔克孜自治州
         */
        public final static int umssdk_area_china_xinjiang_kizilsukorskzi = 2131690583;
        /**
         * 中国新疆维吾尔自治区市石河子市
         */
        public final static int umssdk_area_china_xinjiang_shihezi = 2131690584;
        /**
         * 中国新疆维吾尔自治区市塔城地区
         */
        public final static int umssdk_area_china_xinjiang_tacheng = 2131690585;
        /**
         * 中国新疆维吾尔自治区市图木舒克市
         */
        public final static int umssdk_area_china_xinjiang_tumushuke = 2131690586;
        /**
         * 中国新疆维吾尔自治区市吐鲁番地区
         */
        public final static int umssdk_area_china_xinjiang_turpan = 2131690587;
        /**
         * 中国新疆维吾尔自治区市乌鲁木齐市
         */
        public final static int umssdk_area_china_xinjiang_urumchi = 2131690588;
        /**
         * 中国新疆维吾尔自治区市五家渠市
         */
        public final static int umssdk_area_china_xinjiang_wujiaqu = 2131690589;
        /**
         * 中国新疆维吾尔自治区市伊犁哈萨克自治州
         */
        public final static int umssdk_area_china_xinjiang_yili = 2131690590;
        /**
         * 中国云南省
         */
        public final static int umssdk_area_china_yunnan = 2131690591;
        /**
         * 中国云南省市保山市
         */
        public final static int umssdk_area_china_yunnan_baoshan = 2131690592;
        /**
         * 中国云南省市楚雄彝族自治州
         */
        public final static int umssdk_area_china_yunnan_chuxiong = 2131690593;
        /**
         * 中国云南省市大理白族自治州
         */
        public final static int umssdk_area_china_yunnan_dali = 2131690594;
        /**
         * 中国云南省市德宏傣族景颇族自治州
         */
        public final static int umssdk_area_china_yunnan_dehong = 2131690595;
        /**
         * 中国云南省市迪庆藏族自治州
         */
        public final static int umssdk_area_china_yunnan_diqing = 2131690596;
        /**
         * 中国云南省市红河哈尼族彝族自治州
         */
        public final static int umssdk_area_china_yunnan_honghe = 2131690597;
        /**
         * 中国云南省市昆明市
         */
        public final static int umssdk_area_china_yunnan_kunming = 2131690598;
        /**
         * 中国云南省市丽江市
         */
        public final static int umssdk_area_china_yunnan_lijiang = 2131690599;
        /**
         * 中国云南省市临沧市
         */
        public final static int umssdk_area_china_yunnan_lincang = 2131690600;
        /**
         * 中国云南省市怒江傈僳族自治州
         */
        public final static int umssdk_area_china_yunnan_nujiang = 2131690601;
        /**
         * 中国云南省市普洱市
         */
        public final static int umssdk_area_china_yunnan_puer = 2131690602;
        /**
         * 中国云南省市曲靖市
         */
        public final static int umssdk_area_china_yunnan_qujing = 2131690603;
        /**
         * 中国云南省市文山壮族苗族自治州
         */
        public final static int umssdk_area_china_yunnan_wenshan = 2131690604;
        /**
         * 中国云南省市西双版纳傣族自治州
         */
        public final static int umssdk_area_china_yunnan_xishuangbanna = 2131690605;
        /**
         * 中国云南省市玉溪市
         */
        public final static int umssdk_area_china_yunnan_yuxi = 2131690606;
        /**
         * 中国云南省市昭通市
         */
        public final static int umssdk_area_china_yunnan_zhaotong = 2131690607;
        /**
         * 中国浙江省
         */
        public final static int umssdk_area_china_zhejiang = 2131690608;
        /**
         * 中国浙江省市杭州市
         */
        public final static int umssdk_area_china_zhejiang_hangzhou = 2131690609;
        /**
         * 中国浙江省市湖州市
         */
        public final static int umssdk_area_china_zhejiang_huzhou = 2131690610;
        /**
         * 中国浙江省市嘉兴市
         */
        public final static int umssdk_area_china_zhejiang_jiaxing = 2131690611;
        /**
         * 中国浙江省市金华市
         */
        public final static int umssdk_area_china_zhejiang_jinhua = 2131690612;
        /**
         * 中国浙江省市丽水市
         */
        public final static int umssdk_area_china_zhejiang_lishui = 2131690613;
        /**
         * 中国浙江省市宁波市
         */
        public final static int umssdk_area_china_zhejiang_ningbo = 2131690614;
        /**
         * 中国浙江省市衢州市
         */
        public final static int umssdk_area_china_zhejiang_quzhou = 2131690615;
        /**
         * 中国浙江省市绍兴市
         */
        public final static int umssdk_area_china_zhejiang_shaoxing = 2131690616;
        /**
         * 中国浙江省市台州市
         */
        public final static int umssdk_area_china_zhejiang_taizhou = 2131690617;
        /**
         * 中国浙江省市温州市
         */
        public final static int umssdk_area_china_zhejiang_wenzhou = 2131690618;
        /**
         * 中国浙江省市舟山市
         */
        public final static int umssdk_area_china_zhejiang_zhoushan = 2131690619;
        /**
         * 哥伦比亚
         */
        public final static int umssdk_area_columbia = 2131690620;
        /**
         * 刚果
         */
        public final static int umssdk_area_congo = 2131690621;
        /**
         * 库克群岛
         */
        public final static int umssdk_area_cookislands = 2131690622;
        /**
         * 哥斯达黎加
         */
        public final static int umssdk_area_costarica = 2131690623;
        /**
         * 科特迪瓦
         */
        public final static int umssdk_area_cotedivoire = 2131690624;
        /**
         * 古巴
         */
        public final static int umssdk_area_cuba = 2131690625;
        /**
         * 塞浦路斯
         */
        public final static int umssdk_area_cyprus = 2131690626;
        /**
         * 捷克
         */
        public final static int umssdk_area_czech = 2131690627;
        /**
         * 丹麦
         */
        public final static int umssdk_area_denmark = 2131690628;
        /**
         * 吉布提
         */
        public final static int umssdk_area_djibouti = 2131690629;
        /**
         * 多米尼加共和国
         */
        public final static int umssdk_area_dominicanrepublic = 2131690630;
        /**
         * 东萨摩亚
         */
        public final static int umssdk_area_eastsamoa_us = 2131690631;
        /**
         * 厄瓜多尔
         */
        public final static int umssdk_area_ecuador = 2131690632;
        /**
         * 埃及
         */
        public final static int umssdk_area_egypt = 2131690633;
        /**
         * 爱沙尼亚
         */
        public final static int umssdk_area_estonia = 2131690634;
        /**
         * 埃塞俄比亚
         */
        public final static int umssdk_area_ethiopia = 2131690635;
        /**
         * 斐济
         */
        public final static int umssdk_area_fiji = 2131690636;
        /**
         * 芬兰
         */
        public final static int umssdk_area_finland = 2131690637;
        /**
         * 法国
         */
        public final static int umssdk_area_france = 2131690638;
        /**
         * 法属圭亚那
         */
        public final static int umssdk_area_frenchguiana = 2131690639;
        /**
         * 法属玻利尼西亚
         */
        public final static int umssdk_area_frenchpolynesia = 2131690640;
        /**
         * 加蓬
         */
        public final static int umssdk_area_gabon = 2131690641;
        /**
         * 冈比亚
         */
        public final static int umssdk_area_gambia = 2131690642;
        /**
         * 格鲁吉亚
         */
        public final static int umssdk_area_georgia = 2131690643;
        /**
         * 德国
         */
        public final static int umssdk_area_germany = 2131690644;
        /**
         * 加纳
         */
        public final static int umssdk_area_ghana = 2131690645;
        /**
         * 直布罗陀
         */
        public final static int umssdk_area_gibraltar = 2131690646;
        /**
         * 希腊
         */
        public final static int umssdk_area_greece = 2131690647;
        /**
         * 格林纳达
         */
        public final static int umssdk_area_grenada = 2131690648;
        /**
         * 关岛(美)
         */
        public final static int umssdk_area_guam = 2131690649;
        /**
         * 危地马拉
         */
        public final static int umssdk_area_guatemala = 2131690650;
        /**
         * 几内亚人民共和国
         */
        public final static int umssdk_area_guinea = 2131690651;
        /**
         * 圭亚那
         */
        public final static int umssdk_area_guyana = 2131690652;
        /**
         * 海地
         */
        public final static int umssdk_area_haiti = 2131690653;
        /**
         * 洪都拉斯
         */
        public final static int umssdk_area_honduras = 2131690654;
        /**
         * 匈牙利
         */
        public final static int umssdk_area_hungary = 2131690655;
        /**
         * 冰岛
         */
        public final static int umssdk_area_iceland = 2131690656;
        /**
         * 印度
         */
        public final static int umssdk_area_india = 2131690657;
        /**
         * 印度尼西亚
         */
        public final static int umssdk_area_indonesia = 2131690658;
        /**
         * 伊朗
         */
        public final static int umssdk_area_iran = 2131690659;
        /**
         * 伊拉克
         */
        public final static int umssdk_area_iraq = 2131690660;
        /**
         * 爱尔兰
         */
        public final static int umssdk_area_ireland = 2131690661;
        /**
         * 以色列
         */
        public final static int umssdk_area_israel = 2131690662;
        /**
         * 意大利
         */
        public final static int umssdk_area_italy = 2131690663;
        /**
         * 牙买加
         */
        public final static int umssdk_area_jamaica = 2131690664;
        /**
         * 日本
         */
        public final static int umssdk_area_japan = 2131690665;
        /**
         * 约旦
         */
        public final static int umssdk_area_jordan = 2131690666;
        /**
         * 哈萨克共和国
         */
        public final static int umssdk_area_kazakhstan = 2131690667;
        /**
         * 肯尼亚
         */
        public final static int umssdk_area_kenya = 2131690668;
        /**
         * 韩国
         */
        public final static int umssdk_area_korea = 2131690669;
        /**
         * 科威特
         */
        public final static int umssdk_area_kuwait = 2131690670;
        /**
         * 吉尔吉斯坦
         */
        public final static int umssdk_area_kyrgyzstan = 2131690671;
        /**
         * 老挝
         */
        public final static int umssdk_area_laos = 2131690672;
        /**
         * 拉脱维亚
         */
        public final static int umssdk_area_latvia = 2131690673;
        /**
         * 黎巴嫩
         */
        public final static int umssdk_area_lebanon = 2131690674;
        /**
         * 莱索托
         */
        public final static int umssdk_area_lesotho = 2131690675;
        /**
         * 利比里亚
         */
        public final static int umssdk_area_liberia = 2131690676;
        /**
         * 利比亚
         */
        public final static int umssdk_area_libya = 2131690677;
        /**
         * 列支敦斯登
         */
        public final static int umssdk_area_liechtenstein = 2131690678;
        /**
         * 立陶宛
         */
        public final static int umssdk_area_lithuania = 2131690679;
        /**
         * 卢森堡
         */
        public final static int umssdk_area_luxembourg = 2131690680;
        /**
         * 马尔加什共和国
         */
        public final static int umssdk_area_madagascar = 2131690681;
        /**
         * 马拉维
         */
        public final static int umssdk_area_malawi = 2131690682;
        /**
         * 马来西亚
         */
        public final static int umssdk_area_malaysia = 2131690683;
        /**
         * 马尔代夫
         */
        public final static int umssdk_area_maldives = 2131690684;
        /**
         * 马里
         */
        public final static int umssdk_area_mali = 2131690685;
        /**
         * 马耳他
         */
        public final static int umssdk_area_malta = 2131690686;
        /**
         * 马里亚纳群岛
         */
        public final static int umssdk_area_marianaislands = 2131690687;
        /**
         * 马提尼克
         */
        public final static int umssdk_area_martini = 2131690688;
        /**
         * 毛里求斯
         */
        public final static int umssdk_area_mauritius = 2131690689;
        /**
         * 墨西哥
         */
        public final static int umssdk_area_mexico = 2131690690;
        /**
         * 摩尔多瓦
         */
        public final static int umssdk_area_moldova = 2131690691;
        /**
         * 摩纳哥
         */
        public final static int umssdk_area_monaco = 2131690692;
        /*蒙古*/
        public final static int umssdk_area_mongolia = 2131690693;
        /*蒙特塞拉特岛*/
        public final static int umssdk_area_montserratisland = 2131690694;
        /*摩洛哥*/
        public final static int umssdk_area_morocco = 2131690695;
        /*莫桑比克*/
        public final static int umssdk_area_mozambique = 2131690696;
        /*缅甸*/
        public final static int umssdk_area_myanmar = 2131690697;
        /*纳米比亚*/
        public final static int umssdk_area_namibia = 2131690698;
        /*瑙鲁*/
        public final static int umssdk_area_nauru = 2131690699;
        /*尼泊尔*/
        public final static int umssdk_area_nepal = 2131690700;
        /*荷兰*/
        public final static int umssdk_area_netherlands = 2131690701;
        /*荷属安地列斯*/
        public final static int umssdk_area_netherlandsantilles = 2131690702;
        /*新西兰*/
        public final static int umssdk_area_newzealand = 2131690703;
        /*尼加拉瓜*/
        public final static int umssdk_area_nicaragua = 2131690704;
        /*尼日尔*/
        public final static int umssdk_area_niger = 2131690705;
        /*尼日利亚*/
        public final static int umssdk_area_nigeria = 2131690706;
        /*朝鲜*/
        public final static int umssdk_area_northkorea = 2131690707;
        /*挪威*/
        public final static int umssdk_area_norway = 2131690708;
        /*阿曼*/
        public final static int umssdk_area_oman = 2131690709;
        /*巴基斯坦*/
        public final static int umssdk_area_pakistan = 2131690710;
        /*巴拿马*/
        public final static int umssdk_area_panama = 2131690711;
        /*巴布亚新几内亚*/
        public final static int umssdk_area_papuanewguinea = 2131690712;
        /*巴拉圭*/
        public final static int umssdk_area_paraguay = 2131690713;
        /*秘鲁*/
        public final static int umssdk_area_peru = 2131690714;
        /*菲律宾*/
        public final static int umssdk_area_philippines = 2131690715;
        /*波兰*/
        public final static int umssdk_area_poland = 2131690716;
        /*葡萄牙*/
        public final static int umssdk_area_portugal = 2131690717;
        /*波多黎各*/
        public final static int umssdk_area_puertorico = 2131690718;
        /*卡塔尔*/
        public final static int umssdk_area_qatar = 2131690719;
        /*留尼旺岛*/
        public final static int umssdk_area_reunion = 2131690720;
        /*罗马尼亚*/
        public final static int umssdk_area_romania = 2131690721;
        /*俄罗斯*/
        public final static int umssdk_area_russia = 2131690722;
        /*圣卢西亚*/
        public final static int umssdk_area_saintlucia = 2131690723;
        /*萨尔瓦多*/
        public final static int umssdk_area_salvatore = 2131690724;
        /*圣马力诺*/
        public final static int umssdk_area_sanmarino = 2131690725;
        /*圣多美和普林西比*/
        public final static int umssdk_area_saotomeandprincipe = 2131690726;
        /*沙特阿拉伯*/
        public final static int umssdk_area_saudiarabia = 2131690727;
        /*塞内加尔*/
        public final static int umssdk_area_senegal = 2131690728;
        /*塞舌尔*/
        public final static int umssdk_area_seychelles = 2131690729;
        /*塞拉利昂*/
        public final static int umssdk_area_sierraleone = 2131690730;
        /*新加坡*/
        public final static int umssdk_area_singapore = 2131690731;
        /*斯洛伐克*/
        public final static int umssdk_area_slovakia = 2131690732;
        /*斯洛文尼亚*/
        public final static int umssdk_area_slovenia = 2131690733;
        /*所罗门群岛*/
        public final static int umssdk_area_solomonislands = 2131690734;
        /*索马里*/
        public final static int umssdk_area_somalia = 2131690735;
        /*南非*/
        public final static int umssdk_area_southafrica = 2131690736;
        /*西班牙*/
        public final static int umssdk_area_spain = 2131690737;
        /*斯里兰卡*/
        public final static int umssdk_area_srilanka = 2131690738;
        /*圣文森特*/
        public final static int umssdk_area_stvincent = 2131690739;
        /*圣文森特岛*/
        public final static int umssdk_area_stvincentisland = 2131690740;
        /*苏丹*/
        public final static int umssdk_area_sudan = 2131690741;
        /*苏里南*/
        public final static int umssdk_area_suriname = 2131690742;
        /*斯威士兰*/
        public final static int umssdk_area_swaziland = 2131690743;
        /*瑞典*/
        public final static int umssdk_area_sweden = 2131690744;
        /*瑞士*/
        public final static int umssdk_area_switzerland = 2131690745;
        /*叙利亚*/
        public final static int umssdk_area_syria = 2131690746;
        /*塔吉克斯坦*/
        public final static int umssdk_area_tajikistan = 2131690747;
        /*坦桑尼亚*/
        public final static int umssdk_area_tanzania = 2131690748;
        /*泰国*/
        public final static int umssdk_area_thailand = 2131690749;
        /*多哥*/
        public final static int umssdk_area_togo = 2131690750;
        /*汤加*/
        public final static int umssdk_area_tonga = 2131690751;
        /*特立尼达和多巴哥*/
        public final static int umssdk_area_trinidadandtobago = 2131690752;
        /*突尼斯*/
        public final static int umssdk_area_tunisia = 2131690753;
        /*土耳其*/
        public final static int umssdk_area_turkey = 2131690754;
        /*土库曼斯坦*/
        public final static int umssdk_area_turkmenistan = 2131690755;
        /*乌干达*/
        public final static int umssdk_area_uganda = 2131690756;
        /*乌克兰*/
        public final static int umssdk_area_ukraine = 2131690757;
        /*阿联酋*/
        public final static int umssdk_area_unitedarabemirates = 2131690758;
        /*英国*/
        public final static int umssdk_area_unitedkingdom = 2131690759;
        /*乌拉圭*/
        public final static int umssdk_area_uruguay = 2131690760;
        /*美国*/
        public final static int umssdk_area_usa = 2131690761;
        /*乌兹别克斯坦*/
        public final static int umssdk_area_uzbekistan = 2131690762;
        /*委内瑞拉*/
        public final static int umssdk_area_venezuela = 2131690763;
        /*越南*/
        public final static int umssdk_area_vietnam = 2131690764;
        /*西萨摩亚*/
        public final static int umssdk_area_westsamoa = 2131690765;
        /*也门*/
        public final static int umssdk_area_yemen = 2131690766;
        /*南斯拉夫*/
        public final static int umssdk_area_yugoslavia = 2131690767;
        /*扎伊尔*/
        public final static int umssdk_area_zaire = 2131690768;
        /*赞比亚*/
        public final static int umssdk_area_zambia = 2131690769;
        /*津巴布韦*/
        public final static int umssdk_area_zimbabwe = 2131690770;
        /*水瓶座*/
        public final static int umssdk_constellation_aquarius = 2131690771;
        /*牡羊座*/
        public final static int umssdk_constellation_aries = 2131690772;
        /*巨蟹座*/
        public final static int umssdk_constellation_cancer = 2131690773;
        /*摩羯座*/
        public final static int umssdk_constellation_capricorn = 2131690774;
        /*双子座*/
        public final static int umssdk_constellation_gemini = 2131690775;
        /*狮子座*/
        public final static int umssdk_constellation_leo = 2131690776;
        /*天秤座*/
        public final static int umssdk_constellation_libra = 2131690777;
        /*双鱼座*/
        public final static int umssdk_constellation_pisces = 2131690778;
        /*射手座*/
        public final static int umssdk_constellation_sagittarius = 2131690779;
        /*天蝎座*/
        public final static int umssdk_constellation_scorpio = 2131690780;
        /*金牛座*/
        public final static int umssdk_constellation_taurus = 2131690781;
        /*处女座*/
        public final static int umssdk_constellation_virgo = 2131690782;
        public final static int umssdk_error_421 = 2131690924;
        public final static int umssdk_error_422 = 2131690925;
        public final static int umssdk_error_423 = 2131690926;
        public final static int umssdk_error_424 = 2131690927;
        public final static int umssdk_error_425 = 2131690928;
        public final static int umssdk_error_426 = 2131690929;
        public final static int umssdk_error_427 = 2131690930;
        public final static int umssdk_error_428 = 2131690931;
        public final static int umssdk_error_429 = 2131690932;
        public final static int umssdk_error_430 = 2131690933;
        public final static int umssdk_error_431 = 2131690934;
        public final static int umssdk_error_432 = 2131690935;
        public final static int umssdk_error_433 = 2131690936;
        public final static int umssdk_error_434 = 2131690937;
        public final static int umssdk_error_435 = 2131690938;
        public final static int umssdk_error_436 = 2131690939;
        public final static int umssdk_error_437 = 2131690940;
        public final static int umssdk_error_438 = 2131690941;
        public final static int umssdk_error_439 = 2131690942;
        public final static int umssdk_error_440 = 2131690943;
        public final static int umssdk_error_441 = 2131690944;
        public final static int umssdk_error_450 = 2131690945;
        public final static int umssdk_error_451 = 2131690946;
        public final static int umssdk_error_452 = 2131690947;
        public final static int umssdk_error_453 = 2131690948;
        public final static int umssdk_error_454 = 2131690949;
        public final static int umssdk_error_455 = 2131690950;
        public final static int umssdk_error_456 = 2131690951;
        public final static int umssdk_error_457 = 2131690952;
        public final static int umssdk_error_458 = 2131690953;
        public final static int umssdk_error_459 = 2131690954;
        public final static int umssdk_error_460 = 2131690955;
        public final static int umssdk_error_461 = 2131690956;
        public final static int umssdk_error_462 = 2131690957;
        public final static int umssdk_error_463 = 2131690958;

        public final static int umssdk_error_464 = 2131690959;
        public final static int umssdk_error_465 = 2131690960;
        public final static int umssdk_error_467 = 2131690961;
        public final static int umssdk_error_521 = 2131690962;
        /*check your network connected*/
        public final static int umssdk_error_no_network = 2131690963;
        /*女*/
        public final static int umssdk_gender_female = 2131690964;
        /*男*/
        public final static int umssdk_gender_male = 2131690965;
        /*保密*/
        public final static int umssdk_gender_secret = 2131690966;
        /*未集成SMSSDK*/
        public final static int umssdk_have_not_integrate_smssdk = 2131690967;
        public final static int umssdk_have_not_integrate_this_plat = 2131690968;
        /*图片不存在 */
        public final static int umssdk_image_not_exists = 2131690969;
        public final static int umssdk_operation_faield = 2131690970;
        /*狗*/
        public final static int umssdk_zodiac_dog = 2131690971;
        /*龙*/
        public final static int umssdk_zodiac_dragon = 2131690972;
        /*羊*/
        public final static int umssdk_zodiac_goat = 2131690973;
        /*马*/
        public final static int umssdk_zodiac_horse = 2131690974;
        /*猴*/
        public final static int umssdk_zodiac_monkey = 2131690975;
        /*牛*/
        public final static int umssdk_zodiac_ox = 2131690976;
        /*猪*/
        public final static int umssdk_zodiac_pig = 2131690977;
        /*兔*/
        public final static int umssdk_zodiac_rabbit = 2131690978;
        /*鼠*/
        public final static int umssdk_zodiac_rat = 2131690979;
        /*鸡*/
        public final static int umssdk_zodiac_rooster = 2131690980;
        /*蛇*/
        public final static int umssdk_zodiac_snake = 2131690981;
        /*虎*/
        public final static int umssdk_zodiac_tiger = 2131690982;
    }
}
