/*
 * Holds the shared server addresses and request paths used by the app's network code. Each path is
 * relative and is appended to a base URL, as PackageManagerUtils does with Comm plus CHECKUPDATE.
 * Paths starting with rest/ name service endpoints, and paths ending in ? name web pages whose
 * query string the caller appends directly. The fields are static and not final, so any code can
 * reassign them at run time, and every later request then sees the new value.
 */
package cn.cyvenia.manageverson.http;

/**
 * 这个是常量类，用于存放一些公有不变的字段,例如公共请求路径等。
 */

public class Constant {

    /**
     * Base URL that PackageManagerUtils joins with CHECKUPDATE. It ends in a slash, so plain
     * string concatenation with a relative path such as rest/system/updatedownload gives a
     * complete address with no doubled or missing separator.
     */
    public static String Comm="https://203.0.113.10:8870/ntsjlaborplatapp2/";
    /**
     * A second base URL on another host and port, also ending in a slash. Nothing in this class
     * ties it to any particular group of the paths below.
     */
    public static String CommWater="https://203.0.113.11:8890/";
    //************************************公共接口00***********************************************************
    //登陆
    public static String LOGIN_URL="rest/manageradmin/managerlogin" ;
    //修改密码
    public static String REMARKMANAGERPW="rest/managerpersonal/remarkmanagerpw";
    //***********************************首页模块01********************************************************************
    //新首页
    public static String HOME_PAGE="cyvenia/index.html?";
    //主页
    public static String HOME_PAGE2="rest/managerhome/managerlist";
    //考勤统计
    public static String ATTENDANCE="cyvenia/attendance.html?";
    //考勤统计
    public static String ATTENDANCE1="cyvenia/attendance.html?";
    //图形报表
    public static String CHART="cyvenia/chart.html?";
    //工人首页
    public static String WORKER="cyvenia/worker/index.html?";
    //工人查询
    public static String SEARCHWORKER="cyvenia/worker/searchWorker.html?";
    //项目考勤统计
    public static String PROJECTATTENDANCE="rest/managerhome/projectAttendance";
    //项目考到统计
    public static String MANAGERATTENDANCE="rest/managerhome/managerattendance";
    //切换工地
    public static String SWITCH_WORKPLACE="rest/managerhome/managerswitch";
    //详细考勤
    public static String MANAGERATTENDANCEDETAILS="rest/managerhome/managerattendancedetails";
    //劳务组管理
    public static String MANAGERPROJECT="rest/managerhome/managerproject";
    //黑名单查询
    public static String MANAGERBLACKIDCARD="rest/managerhome/managerblackidcard";
    //查询工资
    public static String MANAGERSALARYDETAIL="rest/managerapplication/managersalarydetail";
    //设备监测
    public static String EQUIPMENTMONITOR="rest/managerapplication/managerequipmentlist";
    //视频监控
    public static String VIDEOMONITOR="rest/managerapplication/managercamerawsdk";
    //设备详情
    public static String EQUIPMENTMONITORDETAIL="rest/managerapplication/managerequipmentdetails";
    //设备数据分析
    public static String EQUIPMENTDATAANALYSIS="rest/managerapplication/managerequipmentdeanalysis";
    //各种工作类型统计
    public static String WORKTYPEANALYSIS="rest/managerhome/managerworktype";

    //***********************************App应用模块20********************************************************************
    //人员统计
    public static String GETSTATISTICSPERSON="rest/managerhome/getStatisticsPerson";
    //获取工友组列表
    public static String GETWORKMANLIST="rest/managerapplication/getworkmanlist";
    //我的工友百科
    public static String MANAGERWORKERENCYCLOPEDIA="rest/managerapplication/managerworkerencyclopedia";
    //自己的信息
    public static String PERSONINFOS="rest/managerapplication/personinfos";
    //获取所管理的工地
    public static String CHOOSEWORKPLACE="rest/managerhome/managermessagemenu";
    //发送消息
    public static String SENDMESSAGE="rest/managerhome/managermessagepush";
    //同步
    public static String UPDATESQL="rest/managerapplication/managercontactupload";
    //异常反馈
    public static String FEEDBACK="rest/personal/feedback";
   //工友定位
    public static String WORKPOSITION="rest/managerapplication/managerpositioninfo";
    //检查版本更新
    public static String CHECKUPDATE="rest/system/updatedownload";
    /**
     * 登陆成功返回消息
     */
    public static String GETMESSAGE="rest/managersystem/managersendnews";

    /**
     * 组织架构
     */
    //组织架构
    public static String MANAGERGETORGTEAM = "rest/managerapplication/managergetorgteam";
    //一组到底工人列表
    public static String GETTEAMPERSON = "rest/managerapplication/getteamperson";

    /**
     * 日历
     */
    //月统计
    public static String ATTENDANCEMONTH="rest/managerapplication/attendancemonth";
    //天统计
    public static String ATTENDANCEDAY="rest/managerapplication/attendanceday";
    //管理员考勤统计
    public static String MANAGERATTENDANCE2="rest/managerapplication/managerattendance";

    //工人管理
    //管理员考勤统计
    public static String GETATTENDANCEGROUP="rest/managerapplication/getAttendanceGroup";
    //获取年月
    public static String GETYEARANDMONTH="rest/managerapplication/getYearAndMonth";
    //项目考到统计
    public static String GETATTENDANCEMONTH="rest/managerapplication/getAttendanceMonth";
    //项目考到统计
    public static String GETATTENDANCEDAY="rest/managerapplication/getAttendanceDay";
    //项目考勤统计
    public static String PERSONATTENDANCE="rest/managerapplication/personAttendance";
    //获取工组下所有成员(新接口)
    public static String GETUSERBYLABORGROUPID="rest/managerapplication/getUserByLaborgroupId";
    //查询人员工时详情
    public static String WORKINGHOURS="rest/managerapplication/workingHours";

    /**
     * 配电房模块
     */
    public static String GETALLPROJECTTOTAL="getAllProjectTotal";

    /**
     * This and the neighbouring distribution-room paths have no rest/ prefix and no leading slash.
     * They become a complete address only after the caller prepends a base that ends in a slash.
     */
    public static String GETALLPROJECTINFO="getAllProjectInfo";

    /**
     * The mixed case in getMeteroneWeekList is sent exactly as written, so a server that matches
     * paths case-sensitively must use the same spelling.
     */
    public static String GETMETERONEWEEKLIST="getMeteroneWeekList";

    /**
     * Like the others in this group, this is a bare method name that needs a base URL ending in a
     * slash.
     */
    public static String GETPASTDOSAGE="getPastDosage";


    //工地检测
    public static String GETMONITOR="rest/managerapplication/getMonitor";
    /**
     * 智慧宿舍
     *
     */
    public static String DORMITORYMANAGER="rest/managerapplication/dormitorymanager";
    /**
     * 操作监控
     *
     */
    //获取监控列表
    public static String GETINSPECTLIST="rest/managerapplication/getInspectList";

    //获取监控详情
    public static String GETINSPECTINFO="rest/managerapplication/getInspectInfo";
    /**
     * 绩效分配
     *
     */
    //获取班组下人员分配
    public static String ASSIGNMENTRATIO="rest/managerapplication/assignmentRatio";

    //工作任务列表
    public static String ASSIGNMENTLIST="rest/managerapplication/assignmentList";

    //获取奖罚列表
    public static String GETSPECIAL="rest/managerapplication/getSpecial";

    //获取选定项目组下人员列表
    public static String GETSPECIALPERSON="rest/managerapplication/getSpecialPerson";
    //提交绩效管理接口
    public static String CREATEODDS="rest/managerapplication/createOdds";
    //指定班组详细
    public static String GETASSISGNDETAILS="rest/managerapplication/getAssisgnDetails";


}
