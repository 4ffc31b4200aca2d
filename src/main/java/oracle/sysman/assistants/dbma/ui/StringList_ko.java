/*
 * Supplies the Korean text for the upgrade assistant's user interface as one table of key and
 * value pairs that Java's ResourceBundle machinery can look up. ResourceBundle.getBundle picks
 * this class by the "_ko" suffix when a Korean locale is requested and the base name matches. Any
 * key absent here falls through to the parent bundle in the lookup chain. getContents hands back
 * the static contents table, and ListResourceBundle reads that table to answer getString or
 * getObject calls by exact, case-sensitive key. Nothing else is computed; every value is a fixed
 * string.
 */
package oracle.sysman.assistants.dbma.ui;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written, because the base class
 * builds its key lookup from the returned pairs. A key with no match here or in any parent bundle
 * makes getString throw MissingResourceException. The class name must keep the "_ko" suffix on the
 * same base name as the other bundles, or getBundle will not find it for a Korean locale.
 */
public class StringList_ko extends ListResourceBundle
{
   /**
    * ListResourceBundle calls this to obtain its pairs, so each inner array must hold exactly a
    * String key at index 0 and its value at index 1. A null key or value in any pair makes the
    * base class throw NullPointerException while it builds its lookup. No pair here holds a null.
    */
   public Object[][] getContents()
   {
      // Returns the shared static array itself, not a copy, so any caller that receives it sees
      // the same inner arrays the bundle reads from.
      return contents;
   }

   /**
    * Keys are matched exactly, including case and spacing, so "Yes" and "YES_LABEL" are separate
    * entries, and a lookup of "yes" finds neither. Values are returned verbatim with their
    * whitespace and line breaks: getString("OK") yields the text with three leading spaces, and
    * values such as WELCOME_MESSAGE_DETAIL_1 contain \n breaks that render as separate lines only
    * where the displaying component honours newlines. Entries such as ENTER_PFILE_DESC carry
    * numbered placeholders {0}, {1} and {2} in java.text.MessageFormat style, which stay literal
    * unless the caller formats them. The final modifier fixes only the array reference; its
    * elements can still be replaced.
    */
   static final Object[][] contents =
   {
      {"DBMA_TITLE"
      , "Database Upgrade Assistant"
      }
      , {
        "WELCOME_TITLE"
        , "시작"
      }
      , {
         "WELCOME_MESSAGE"
         , "Database Upgrade Assistant는 데이터베이스를 Oracle Database 10g 릴리스 2(10.2)로 업그레이드하는 과정을 대화식으로 안내합니다. Express Edition, Standard Edition 또는 Enterprise Edition 데이터베이스를 업그레이드할 수 있습니다. 특히 이 Assistant를 사용하여 Oracle9i 릴리스 9.1.0, Oracle9i 릴리스 9.2.0 및 Oracle 10g 릴리스 10.1.0에서 업그레이드할 수 있습니다. 데이터베이스를 최신 패치 세트로 업그레이드할 수도 있습니다."
      }
      , {
         "WELCOME_AGAIN"
         , "이 페이지를 다시 표시하지 않음"
      }
      , {
         "SKIP_WELCOME"
         , "이 파일은 시작 화면이 있는지 여부를 나타냄"
      }
      , {
        "DATABASEPAGE_TITLE"
        , "데이터베이스"
      }
      , {
         "DATABASES_AVAILABLE"
         , "업그레이드할 데이터베이스를 선택하십시오."
      }
      , {
         "DATABASE_LABEL"
         , "사용 가능한 데이터베이스:"
      }
      , {
         "ORATAB_FILE_LOCATION"
         , " 원하는 데이터베이스를 찾을 수 없는 경우 {0} 파일에 해당 데이터베이스 이름을 가진 항목이 존재하는지 확인하십시오."
      }
      , {
        "SYSDBA_TITLE"
        , "SYSDBA 사용자"
      }
      , {
         "SYSDBA_PARA"
         , "운영 체제 인증이 없습니다. SYSDBA 권한을 가진 사용자를 지정하십시오."
      }
      , {
         "SYSDBA_USERNAME"
         , "사용자 이름:"
      }
      , {
         "SYSDBA_PASSWORD"
         , "암호:"
      }
      , {
        "DATABASENAME_TITLE"
        , "데이터베이스 이름"
      }
      , {
         "DATABASE_SELECTION"
         , "선택"
      }
      , {
         "DATABASE_SID_LABEL"
         , "오라클 데이터베이스"
      }
      , {
         "DATABASE_HOME_LABEL"
         , "Oracle 홈"
      }
      , {
         "USERNAME"
         , "사용자 이름"
      }
      , {
         "PASSWORD"
         , "암호"
      }
      , {
         "USER_INFO_MSG"
         , "암호를 확인하는 중입니다. 기다리십시오."
      }
      , {
         "ORACLE_ALERT_TITLE"
         , "Database Upgrade Assistant"
      }
      , {
         "ORACLE_ALERT_TITLE_ERROR"
         , "Database Upgrade Assistant: 오류"
      }
      , {
         "DB_INFO_MSG"
         , "데이터베이스 정보를 가져오는 중입니다. 기다리십시오."
      }
      , {
         "ASM_INFO_MSG"
         , "ASM 정보를 가져오는 중입니다. 기다리십시오."
      }
      , {
         "VALIDATION_MSG"
         , "선택 사항을 검증하는 중입니다. 기다리십시오."
      }
      , {
        "BACKUP_PAGE_TITLE"
        , "백업"
      }
      , {
         "BACKUP_PARA1"
         , "Oracle은 업그레이드를 시작하기 전에 데이터베이스를 백업할 것을 강력히 권장합니다. 업그레이드하는 동안 오류가 발생하면 백업에서 데이터베이스를 복원해야 할 수도 있습니다."
      }
      , {
         "BACKUP_PARA2"
         , "어떤 방법으로 데이터베이스를 백업하겠습니까?"
      }
      , {
         "BACKUP_CHOICE1"
         , "이미 내 데이터베이스를 백업했습니다."
      }
      , {
         "BACKUP_CHOICE2"
         , "이 툴로 데이터베이스를 백업하고자 합니다. "
      }
      , {
         "BACKUP_PARA3"
         , "이 옵션을 선택하면 Database Upgrade Assistant가 데이터베이스에 대해 콜드 백업을 수행합니다. 데이터베이스 복원을 위해 스크립트가 생성됩니다. 모든 파일은 지정된 백업 디렉토리에 배치됩니다."
      }
      , {
         "BACKUP_DIRECTORY_LABEL"
         , "백업 디렉토리:"
      }
      , {
         "BACKUP_DIALOG_MSG"
         , "백업 디렉토리 선택: "
      }
      , {
         "DIRECTORY_INVALID"
         , "백업에 대해 부적합한 위치를 입력했습니다."
      }
      , {
         "DIRECTORY_EXISTS"
         , "백업 디렉토리가 존재합니다. 계속하겠습니까?"
      }
      , {
        "BROWSE_BTN"
        , "찾아보기..."
      }
      , {
         "CANCEL"
         , "취소"
      }
      , {
         "OK"
         , "   확인"
      }
      , {
        "Ignore"
        , "무시"
      }
      , {
         "Abort"
         , "중단"
      }
      , {
         "Yes"
         , "예"
      }
      , {
         "No"
         , "아니오"
      }
      , {
         "Help"
         , "도움말"
      }
      , {
        "RESULT_PAGE_TITLE"
        , "Database Upgrade Assistant: 업그레이드 결과"
      }
      , {
         "RESULTS_GROUP"
         , "업그레이드 결과"
      }
      , {
         "USER_ACCONT_CONFIG"
         , "업그레이드의 일부로 데이터베이스에 추가된 모든 새 사용자가 잠기고 암호가 만기되었습니다. [암호 구성] 대화상자에서 잠금을 해제하고 사용자 암호를 설정할 수 있습니다."
      }
      , {
         "DB_RESTORE_DATABASE"
         , "업그레이드 결과에 만족하지 않는 경우 [데이터베이스 복원]을 눌러 이전 데이터베이스를 복원하십시오. 업그레이드하는 동안 적용된 모든 변경 사항이 복원됩니다."
      }
      , {
         "MIG_SUMMARY_BTN"
         , "업그레이드 요약"
      }
      , {
         "CONFIG_PSSWD_BTN"
         , "데이터베이스 암호 구성..."
      }
      , {
         "RESTORE_DB_BTN"
         , "데이터베이스 복원"
      }
      , {
         "RESTORE_SETTINGS_BTN"
         , "설정만 복원"
      }
      , {
         "CONFIG_PASSWD_GROUP"
         , "암호 관리"
      }
      , {
         "CANCEL_MESSAGE"
         , "이 응용 프로그램을 종료하겠습니까?"
      }
      , {
         "DBMA_MESSAGE_TITLE"
         , "Database Upgrade Assistant"
      }
      , {
         "DBMA_ERROR_MESSAGE_TITLE"
         , "Database Upgrade Assistant: 오류"
      }
      , {
        "EXAMPLE"
        , "EXAMPLE"
      }
      , {
         "PROGRESS_SUBTITLE"
         , ": 진행"
      }
      , {
         "EXIT_BUTTON"
         , "닫기"
      }
      , {
         "MIG_SUMMARY_TITLE"
         , "업그레이드 요약"
      }
      , {
         "MIG_SUMM_LOAD_MSG"
         , "업그레이드 요약을 로드하는 중입니다. 잠시 기다려 주십시오."
      }
      , {
         "NET_CONF_PAGE_TITLE"
         , "데이터베이스에 대한 네트워크 구성"
      }
      , {
         "DB_RESTORE_SETTINGS_ONLY"
         , "업그레이드 결과에 만족하지 않는 경우 [설정만 복원]을 누르십시오. 이렇게 하면 업그레이드하는 동안 구성 파일에 대해 변경된 사항만 복원됩니다.\n참고: Database Upgrade Assistant를 사용하여 백업을 수행하지 않았으므로 데이터베이스가 복원되지 않습니다."
      }
      , {
         "RESTORE_DB_INFO_MSG"
         , "데이터베이스를 복원하는 중입니다. 잠시 기다려 주십시오."
      }
      , {
         "SUMMARY_PAGE_TITLE"
         , "요약"
      }
      , {
         "SUMMARY_NOTE"
         , "DBUA는 업그레이드 프로세스 수행 중 데이터베이스를 종료합니다. 업그레이드 프로세스 수행 중 데이터베이스를 일반적인 용도로 사용할 수 없습니다."
      }
      , {
         "SUMMARY_DB_PLUS_ASM_NOTE"
         , "DBUA는 업그레이드 프로세스 수행 중 데이터베이스와 ASM을 종료합니다. 업그레이드 프로세스 수행 중 데이터베이스를 일반적인 용도로 사용할 수 없습니다."
      }
      , {
         "RECOMMEND_DB_USES_ASM_TAKE_BKUP"
         , "Oracle은 업그레이드를 시작하기 전에 데이터베이스를 백업할 것을 강력히 권장합니다. 업그레이드를 실패하면 백업에서 데이터베이스를 복원해야 할 수도 있습니다."
      }
      , {
         "ASM_SUMMARY_NOTE"
         , "DBUA는 업그레이드 프로세스 수행 중 ASM을 종료합니다. 업그레이드 프로세스 수행 중 ASM과 ASM을 사용하는 데이터베이스를 일반적인 용도로 사용할 수 없습니다."
      }
      , {
         "SUMMARY_NOTE_UPGRADE_IN_HOURS"
         , "업그레이드는 {0}시간 정도 소요됩니다. 이 예상 시간에는 부적합한 객체를 재컴파일하는 데 필요한 시간은 포함되지 않습니다."
      }
      , {
         "SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES"
         , "업그레이드는 {0}시간 {1}분 정도 소요됩니다. 이 예상 시간은 부적합한 객체를 재컴파일하는 데 필요한 시간은 포함되지 않습니다."
      }
      , {
         "ENV_VAR_SUBSTN_DLG_TITLE"
         , "환경 변수를 사용하는 초기화 매개변수"
      }
      , {
         "INIT_PARAMETER"
         , "매개변수"
      }
      , {
         "ENV_VARIABLE"
         , "찾은 값"
      }
      , {
         "ENV_VARIABLE_VALUE"
         , "사용될 값"
      }
      , {
         "HELP_BUTTON"
         , "도움말"
      }
      , {
         "ENV_VAR_SUBSTN_DLG_DESC"
         , "데이터베이스에 환경 변수가 해당 값으로 사용된 다음 초기화 매개변수가 있습니다. 이러한 매개변수로 인해 새 데이터베이스 버전에서 데이터베이스를 시작하는 중 오류가 발생할 수 있습니다. 환경 변수를 대체한 후 각 초기화 매개변수 값을 지정하십시오."
      }
      , {
         "CONF_OBS_INIT_PARAMS"
         , "다음 매개변수는 초기화 매개변수 목록에서 제거됩니다."
      }
      , {
         "ENV_VAR_SUBSTN_DLG_NOTE"
         , "값이 비어 있는 매개변수는 초기화 매개변수 파일에서 제거됩니다."
      }
      , {
         "WELCOME_MESSAGE_DETAIL_1"
         , "Assistant는 일반적으로 사용자가 수동으로 진행하는 모든 작업을 수행하여 업그레이드 프로세스를 자동화합니다. Assistant는 다음 작업을 수행합니다.\n- 업그레이드해야 하는 데이터베이스 옵션을 식별합니다.\n- 디스크 공간 및 테이블스페이스 요구 사항을 확인합니다.\n- 데이터베이스 파일을 이동합니다(선택 사항).\n- 필요한 모든 파일을 백업합니다(선택 사항).\n\n업그레이드 프로세스 수행 중 Assistant는 다음 작업을 수행합니다.\n- 필요한 모든 스크립트를 실행합니다.\n- 사용되지 않는 초기화 매개변수를 갱신합니다.\n- 업그레이드 진행 상태를 표시합니다.\n- 세부 추적 및 로깅 파일을 기록합니다.\n- Oracle Enterprise Manager를 사용하여 데이터베이스를 구성합니다(선택 사항).\n\n업그레이드가 완료되면 Assistant는 업그레이드에 대한 모든 세부 정보를 기술하는 결과 대화상자를 제공합니다."
      }
      , {
         "WELCOME_MESSAGE_HA_DETAIL_1"
         , "Assistant는 일반적으로 사용자가 수동으로 수행하는 모든 작업을 수행하여 업그레이드 프로세스를 자동화합니다. Assistant는 다음 작업을 수행합니다.\n- 업그레이드해야 하는 데이터베이스 옵션을 식별합니다.\n- 디스크 공간 및 테이블스페이스 요구 사항을 확인합니다.\n- 필요한 모든 파일을 백업합니다(선택 사항).\n\n업그레이드 프로세스 수행 중 Assistant는 다음 작업을 수행합니다.\n- 필요한 모든 스크립트를 실행합니다.\n- 사용되지 않는 초기화 매개변수를 갱신합니다.\n- Real Application Clusters High Availability 확장 서비스를 구성합니다.\n- 업그레이드 진행 상태를 표시합니다.\n- 세부 추적 및 로깅 파일을 기록합니다.\n\n업그레이드가 완료되면 Assistant는 업그레이드에 대한 모든 세부 정보를 기술하는 결과 대화상자를 제공합니다."
      }
      , {
         "USER_INPUT_MESSAGE"
         , "입력을 기다리는 중..."
      }
      , {
         "LOCALSID_DIALOG_TITLE"
         , "로컬 인스턴스 이름 입력"
      }
      , {
         "ENTER_LOCAL_SID_DESC"
         , "클러스터 데이터베이스 \"{0}\"의 모든 인스턴스가 실행 중인지 확인하고 로컬 인스턴스 이름을 입력하십시오."
      }
      , {
         "ENTER_LOCAL_SID_NAME"
         , "로컬 인스턴스 이름"
      }
      , {
         "GET_RACG1_ENV"
         , "RAC Guard 환경 입력"
      }
      , {
         "RACG1_ENV_DESC"
         , "RAC Guard 환경 변수에 대한 값 입력"
      }
      , {
         "CHECK_PFS_PACKS"
         , "\"{0}\" 데이터베이스에 대한 PFS 팩 상태를 확인하는 중입니다.\n기다리십시오."
      }
      , {
         "START_PFS_PACKS"
         , "\"{0}\" 데이터베이스에 대한 PFS 팩을 시작하는 중입니다.\n기다리십시오."
      }
      , {
         "DATABASE_SELECTED"
         , "선택된 데이터베이스"
      }
      , {
         "INSTANCE_NAME"
         , "인스턴스 이름"
      }
      , {
         "NODE_NAME"
         , "노드 이름"
      }
      , {
         "STATUS_LABEL"
         , "상태"
      }
      , {
         "ACTIVE"
         , "활성"
      }
      , {
         "INACTIVE"
         , "비활성"
      }
      , {
         "SYSAUX_TABLESPACE_NAME_TITLE"
         , "SYSAUX 테이블스페이스"
      }
      , {
         "SYSAUX_PARA"
         , "Oracle Database 10g는 SYSTEM 테이블스페이스에 대한 보조 테이블스페이스로 사용되는 SYSAUX 테이블스페이스를 필요로 합니다. 대부분의 SYSAUX 테이블스페이스 속성은 자동으로 설정되므로 수정할 수 없습니다. 단, 다음 속성은 지정할 수 있습니다."
      }
      , {
         "SYSAUX_DATAFILE"
         , "데이터 파일:"
      }
      , {
         "BYTES_LABEL"
         , "바이트"
      }
      , {
         "KBYTES_LABEL"
         , "KB"
      }
      , {
         "MBYTES_LABEL"
         , "MB"
      }
      , {
         "GBYTES_LABEL"
         , "G바이트"
      }
      , {
         "DATAFILE_AUTOEXTEND"
         , "가득 찰 경우 자동으로 데이터 파일 확장(AUTOEXTEND)"
      }
      , {
         "DATAFILE_REUSE"
         , "기존 파일 이름 재사용"
      }
      , {
         "DATAFILE_SIZE"
         , "크기"
      }
      , {
         "DATAFILE_INCREMENT"
         , "증분:"
      }
      , {
         "DATAFILE_MAX_SIZE"
         , "최대 크기"
      }
      , {
         "DATAFILE_SIZE_UNLIMITED"
         , "무제한"
      }
      , {
         "DATAFILE_SIZE_VALUE"
         , "값"
      }
      , {
         "REDO_LOGS_NAME_TITLE"
         , "리두 로그"
      }
      , {
         "REDOLOGS_PARA"
         , "Oracle Database 10g에서는 성능 향상을 위해 리두 로그 크기가 4MB 이상이어야 합니다."
      }
      , {
         "OLD_FILE_NAME"
         , "이전 파일 이름"
      }
      , {
         "NEW_FILE_NAME"
         , "새 파일 이름"
      }
      , {
         "THREAD_NUMBER"
         , "스레드 번호"
      }
      , {
         "GROUP_NUMBER"
         , "그룹 번호"
      }
      , {
         "SERVER_PARAMETER_FILE_PAGE_TITLE"
         , "서버 매개변수 파일"
      }
      , {
         "SPFILE_PARA"
         , "Oracle은 데이터베이스 매개변수 설정을 저장하는 데 SPFILE(서버 매개변수 파일)을 사용할 것을 강력히 권장합니다. SPFILE 매개변수 설정은 이진 형식으로 저장되므로 클라이언트측 init.ora 파일이 필요하지 않습니다."
      }
      , {
         "USE_SPFILE"
         , "SPFILE(서버 매개변수 파일) 사용"
      }
      , {
         "SPFILE_DATAFILE"
         , "파일 이름:"
      }
      , {
         "PARALLEL_RECOMPILE_TITLE"
         , "부적합한 객체 재컴파일"
      }
      , {
         "RECOMPILE_PARA"
         , "업그레이드가 수행되면 데이터베이스에 부적합한 객체가 많이 남아 있습니다. 재컴파일하면 업그레이드 시간은 늘어나지만, 런타임 시 요청이 있을 때 발생하는 자동 재컴파일로 인한 이후 대기 시간은 최소화됩니다. Oracle은 사후 업그레이드 단계로 부적합한 객체를 재컴파일할 것을 권장합니다."
      }
      , {
         "RUN_UTLRP"
         , "업그레이드 종료 시 부적합한 객체 재컴파일"
      }
      , {
         "PARALLEL_RECOMPILE_PARA"
         , "병렬 재컴파일은 여러 CPU를 사용하므로 부적합한 객체를 재컴파일하는 데 소요되는 시간을 줄일 수 있습니다. 감지되는 CPU 수를 기반으로 Oracle은 다음과 같은 기본 병렬도를 설정했습니다."
      }
      , {
         "CPU"
         , "병렬도:"
      }
      , {
         "HA_CONFIG_SERVICE_DESC"
         , "클러스터 데이터베이스를 업그레이드하는 중입니다. 왼쪽 화면에서 필요한 모든 데이터베이스 서비스를 추가하십시오. 오른쪽 화면에서는 각 데이터베이스 서비스에 대한 고가용성 구성 설정과 TAF 정책을 지정할 수 있습니다."
      }
      , {
         "DISABLE_ARCHIVE_LOG_MODE"
         , "업그레이드 수행 중 아카이브 해제"
      }
      , {
         "DISABLE_ARCHIVE_LOG_MODE_DESC"
         , "소스 데이터베이스가 아카이브 로그 모드로 실행되고 있습니다. 업그레이드 수행 중 아카이브 기능을 비활성화하면 업그레이드에 필요한 시간과 디스크 공간이 줄어듭니다. 아카이브를 비활성화하도록 선택한 경우 Oracle은 업그레이드 직후 오프라인 백업을 수행할 것을 권장합니다."
      }
      , {
         "DATABASE_UPGRADEABLE_LABEL"
         , "업그레이드 가능"
      }
      , {
         "YES_LABEL"
         , "예"
      }
      , {
         "NO_LABEL"
         , "아니오"
      }
      , {
         "UPGRADE_INFORMATION_TITLE"
         , "업그레이드 정보"
      }
      , {
         "WELCOME_FROM_OUI_MESSAGE"
         , "Database Upgrade Assistant는 데이터베이스/ASM을 Oracle Database 10g 릴리스 2(10.2)로 업그레이드하는 과정을 대화식으로 안내합니다. 아래 데이터베이스/ASM 업그레이드 정보를 확인하십시오.\n\n"
      }
      , {
         "DATABASE_SID_PASSED"
         , "오라클 데이터베이스 = {0} "
      }
      , {
         "ASM_SID_PASSED"
         , "ASM = {0} "
      }
      , {
         "DATABASE_HOME_PASSED"
         , "Oracle 홈 = {0} "
      }
      , {
         "UPG_OPERATIONS_PAGE_TITLE"
         , "업그레이드 작업"
      }
      , {
         "UPG_OPERATIONS_PAGE_DESC"
         , "수행할 작업 선택:"
      }
      , {
         "DB_UPG_OPERATION"
         , "데이터베이스 업그레이드"
      }
      , {
         "DB_UPG_OPERATION_DESC"
         , "이 작업은 데이터베이스를 10g 릴리스 R2, 10.2로 업그레이드합니다."
      }
      , {
         "ASM_UPG_OPERATION"
         , "ASM 업그레이드"
      }
      , {
         "ASM_UPG_OPERATION_DESC"
         , "이 작업을 수행하면 시스템의 Automatic Storage Management만 업그레이드됩니다. ASM은 업그레이드 프로세스의 일부로 종료 후 다시 시작됩니다. Automatic Storage Management를 사용하는 모든 데이터베이스가 종료되었는지 확인하십시오."
      }
      , {
         "INITFILE_DIALOG_TITLE"
         , "초기화 매개변수 파일 이름"
      }
      , {
         "ENTER_PFILE_DESC"
         , "Upgrade Assistant가 {0} 데이터베이스 열기를 실패했습니다. {2} 파일에서 얻은 Oracle 홈 {1}이(가) 데이터베이스에 접속하는 데 사용되었습니다. 데이터베이스가 Oracle 홈 {1}에서 실행되고 있지 않거나 올바른 초기화 매개변수 파일(pfile)을 찾을 수 없습니다.\n데이터베이스를 시작하기 위해 Oracle은 pfile을 필요로 합니다. {0} 데이터베이스에 대한 초기 파일의 전체 경로명을 제공하십시오.\n"
      }
      , {
         "ENTER_PFILE_NAME"
         , "초기화 파일 이름"
      }
      , {
         "DATABASE_AREA_TITLE"
         , "데이터베이스 파일 위치"
      }
      , {
         "DATABASE_AREA_OPTION"
         , "모든 데이터베이스 파일에 공통 위치 사용"
      }
      , {
         "MAP_FILE_OPTION"
         , "매핑 파일을 사용하여 데이터베이스 파일 위치 지정"
      }
      , {
         "NO_REMAP_OPTION"
         , "업그레이드의 일부로 데이터베이스 파일 이동 안함"
      }
      , {
         "DATABASE_AREA"
         , "데이터베이스 영역:"
      }
      , {
         "DATABASE_AREA_DESC"
         , "데이터베이스 파일에 대해 다른 위치를 지정하려면 '매핑 파일을 사용하여 데이터베이스 파일 위치 지정' 옵션을 선택하십시오. 로깅 위치에 샘플 매핑 파일이 생성되었습니다. 매핑 파일의 속성값을 편집하여 각 데이터베이스 파일에 대한 위치를 지정할 수 있습니다."
      }
      , {
         "FILE_LOCATIONS_DESC"
         , "생성될 데이터베이스 파일에 대한 위치 지정:"
      }
      , {
         "TEMPALTE_LOCATIONS_OPTION"
         , "템플리트에서 데이터베이스 파일 위치 사용"
      }
      , {
         "DATABASE_FILE_LOCATION"
         , "데이터베이스 파일 위치:"
      }
      , {
         "MAP_FILE_LOCATION"
         , "매핑 파일:"
      }
      , {
         "USE_OMF"
         , "Oracle-Managed Files 사용"
      }
      , {
         "VARIABLES_BUTTON"
         , "파일 위치 변수..."
      }
      , {
         "DB_CREATE_FILE_DEST_LABEL"
         , "데이터베이스 영역"
      }
      , {
         "DATABASE_DEST_LABEL"
         , "데이터베이스 파일 위치"
      }
      , {
         "MULTIPLEX_REDO"
         , "리두 로그 및 제어 파일 다중화..."
      }
      , {
         "MAP_FILE_BROWSE_TITLE"
         , "데이터베이스 파일 매핑 파일"
      }
      , {
         "USER_ASM_LABEL"
         , "Automatic Storage Management 사용"
      }
      , {
         "DB_NAME_PAGE_TITLE"
         , "데이터베이스 이름 바꾸기"
      }
      , {
         "DB_NAME_PAGE_DESC"
         , "이 Express Edition 데이터베이스의 이름은 \"{0}\"입니다. Standard 또는 Enterprise Edition으로 업그레이드하는 과정에서 데이터베이스의 이름을 바꾸어야 합니다."
      }
      , {
         "GDB_NAME_DESC"
         , "Oracle 데이터베이스는 전역 데이터베이스 이름으로 고유하게 식별되며, 일반적으로 \"name.domain\" 형식입니다."
      }
      , {
         "GDB_NAME_LABEL"
         , "전역 데이터베이스 이름:"
      }
      , {
         "SID_DESC"
         , "데이터베이스는 Oracle SID(시스템 식별자)에 의해 이 컴퓨터의 다른 인스턴스와 고유하게 식별되는 Oracle 인스턴스 하나 이상에서 참조됩니다."
      }
      , {
         "SID_LABEL"
         , "SID:"
      }
      , {
         "OPS_SID_LABEL"
         , "SID 접두어:"
      }
      , {
         "OPS_SID_DESC"
         , "데이터베이스는 각 클러스터 데이터베이스 노드에 있는 Oracle 인스턴스에서 참조됩니다. 각 인스턴스는 Oracle SID(시스템 식별자)로 고유하게 식별됩니다. 각 클러스터 데이터베이스 인스턴스에 대해 SID는 데이터베이스에 대한 공통 접두어와 자동으로 생성되는 각 인스턴스 번호로 구성됩니다. 권장되는 SID 접두어가 미리 채워져 있으며 사용자는 이 접두어를 그대로 사용하거나 선호하는 값으로 변경할 수 있습니다."
      }
      , {
         "APEX_CREDENTIAL_TITLE"
         , "Application Express 인증서"
      }
      , {
         "APEX_PASSWORD_USAGE"
         , "Application Express 관리자에 대한 새 암호를 지정하십시오."
      }
      , {
         "APEX_PASSWORD_LABEL"
         , "암호:"
      }
      , {
         "APEX_CONFIRM_PASSWORD_LABEL"
         , "암호 확인:"
      }
      , {
         "MOVE_DATABASE_FILES_TITLE"
         , "데이터베이스 파일 이동"
      }
      , {
         "MOVE_DATABASE_FILES_DESC"
         , "업그레이드 프로세스 수행 중 데이터베이스 파일을 이동할지 여부를 지정하십시오."
      }
      , {
         "MOVE_OPTION"
         , "업그레이드 중 데이터베이스 파일 이동"
      }
      , {
         "MOVE_OPTION_INSTRUCTION"
         , "데이터베이스에 사용하려는 저장 방식을 선택하십시오."
      }
      , {
         "FILE_SYSTEM"
         , "파일 시스템"
      }
      , {
         "FILE_SYSTEM_DESC"
         , "데이터베이스에 파일 시스템 저장 영역을 사용합니다."
      }
      , {
         "AUTOMATIC_STORAGE_MANAGEMENT"
         , "ASM(Automatic Storage Management)"
      }
      , {
         "AUTOMATIC_STORAGE_MANAGEMENT_DESC"
         , "Automatic Storage Management는 데이터베이스 저장 영역 관리를 단순화하고 I/O 성능을 위해 데이터베이스 레이아웃을 최적화합니다. 이 옵션을 사용하려면 구성된 디스크 그룹이 있는 ASM 인스턴스가 이 호스트에 존재해야 합니다. 그렇지 않으면 DBCA를 사용하여 이 호스트에 ASM 인스턴스와 필요한 디스크 그룹을 생성한 다음 DBUA를 재시작하십시오."
      }
      , {
         "OSM_PASSWORD_DESC"
         , "ASM 인스턴스에 접속하기 위한 SYS 암호를 지정하십시오. Enterprise Manager를 구성하려면 이 암호가 필요합니다."
      }
   };
}
