/*
 * Supplies Japanese display text for the upgrade assistant's screens, dialogs, buttons and
 * progress messages as a fixed table of key and value pairs. The Java ResourceBundle machinery
 * loads the class by its name and locale suffix, asks getContents for the table once per instance,
 * and then answers lookups by key from the map built from that table. Nothing here runs logic of
 * its own: every string is handed back verbatim, including embedded line breaks and numbered
 * placeholders. Any formatting or argument substitution therefore happens in the code that reads
 * the text. The only shared state is the static table, which every instance returns.
 */
package oracle.sysman.assistants.dbma.ui;

import java.util.ListResourceBundle;

/**
 * Because the class name ends in _ja, ResourceBundle.getBundle selects it for Japanese locales.
 * For example, a request for Locale.JAPAN tries a StringList_ja_JP candidate first and, when none
 * is found, settles on this class. A lookup for a key absent from this table falls through to the
 * parent bundle in the family if one exists; otherwise getString throws MissingResourceException.
 * Keys are compared case-sensitively, so the mixed-case entries such as "Ignore" and "Abort" must
 * be requested with exactly that spelling.
 */
public class StringList_ja extends ListResourceBundle
{
  /**
   * ResourceBundle.getBundle creates the bundle reflectively, which requires this public
   * constructor with no arguments. Making it non-public or giving it parameters would make loading
   * fail for this locale. It does no work because all the data lives in the static table.
   */
  public StringList_ja()
  {}
    
  /**
   * ListResourceBundle calls this lazily, on the first lookup, and builds its key-to-value map
   * from the rows. It does not call it again for the same instance, so later lookups cost only a
   * map access.
   */
  public Object[][] getContents() 
  { 
    // The static array itself is returned, not a copy, so every instance shares one table. A
    // caller that altered its rows would change the data seen by any bundle whose map is built
    // afterwards.
    return contents;
  }
  
  /**
   * Each row is a two-element pair: a String key first, then its value, here always a String.
   * While the lookup map is built, a null key or value throws NullPointerException, and a repeated
   * key keeps only the later row. Leading and trailing spaces, as in the OK entry, and \n line
   * breaks are kept exactly as written and reach the screen unchanged unless the reader trims or
   * reflows them.
   */
  static final Object[][] contents =
  {
    {"DBMA_TITLE", "Database Upgrade Assistant"},
    {"WELCOME_TITLE","ようこそ"},
    {"WELCOME_MESSAGE","Database Upgrade Assistantは、ローカル・データベースのOracle Database 10gリリース2(10.2)へのアップグレードを、プロセスに沿ってガイドします。Express Edition、Standard EditionまたはEnterprise Editionのデータベースをアップグレードできます。このアシスタントを使用できるのは、Oracle9iリリース9.1.0、Oracle9iリリース9.2.0およびOracle 10gリリース10.1.0からアップグレードする場合です。また、データベースに最新のパッチセットを適用することもできます。"},
    {"WELCOME_AGAIN","このページを再度表示しない"},
    {"SKIP_WELCOME","このファイルは、ようこそ画面が存在することを示します"},

    {"DATABASEPAGE_TITLE","データベース"},
    {"DATABASES_AVAILABLE","アップグレードするデータベースを選択してください。"},
    {"DATABASE_LABEL","使用可能なデータベース:"},
    {"ORATAB_FILE_LOCATION", "必要なデータベースが見つからない場合は、そのデータベース名を持つエントリが{0}ファイルに存在していることを確認してください。"},

    {"SYSDBA_TITLE","SYSDBAユーザー"},
    {"SYSDBA_PARA","オペレーティング・システム認証がありません。SYSDBA権限を持つユーザーを指定してください。"},
    {"SYSDBA_USERNAME","ユーザー名:"},
    {"SYSDBA_PASSWORD","パスワード:"},

    {"DATABASENAME_TITLE","データベース名"},
    {"DATABASE_SELECTION","選択"},
    {"DATABASE_SID_LABEL","Oracle Database"},
    {"DATABASE_HOME_LABEL","Oracleホーム"},

    {"USERNAME","ユーザー名"},
    {"PASSWORD","パスワード"},
    {"USER_INFO_MSG","パスワードを確認しています。お待ちください..."},

    {"ORACLE_ALERT_TITLE","Database Upgrade Assistant"},
    {"ORACLE_ALERT_TITLE_ERROR","Database Upgrade Assistant: エラー"},
    {"DB_INFO_MSG","データベース情報を取得しています。お待ちください..."},
    {"ASM_INFO_MSG","ASM情報を取得しています。お待ちください..."},
    {"VALIDATION_MSG","選択内容の検証中。お待ちください..."},

    {"BACKUP_PAGE_TITLE","バックアップ"},
    {"BACKUP_PARA1","アップグレードを開始する前に、データベースのバックアップを作成することを強くお薦めします。アップグレード中にエラーが発生した場合、バックアップからデータベースをリストアする必要がある場合があります。"},
    {"BACKUP_PARA2","どのようにデータベースのバックアップを取りますか。"},
    {"BACKUP_CHOICE1","すでにデータベースのバックアップがあります。"},
    {"BACKUP_CHOICE2","このツールを使用してバックアップを取ります。"},
    {"BACKUP_PARA3","このオプションを選択した場合、Database Upgrade Assistantは、データベースのコールド・バックアップを実行します。データベースをリストアするためのスクリプトが作成されます。すべてのファイルが、指定されたバックアップ・ディレクトリに置かれます。"},
    {"BACKUP_DIRECTORY_LABEL","バックアップ・ディレクトリ:"},
    {"BACKUP_DIALOG_MSG","バックアップ・ディレクトリを選択してください:"},
    {"DIRECTORY_INVALID","バックアップの保存先として無効な場所を入力しました。"},
    {"DIRECTORY_EXISTS","バックアップ・ディレクトリはすでに存在しています。続行しますか。"},

    {"BROWSE_BTN","参照..."},

    {"CANCEL","取消"},
    {"OK","   OK   "},
    {"Ignore","無視"},
    {"Abort","中止"},
    {"Yes","はい"},
    {"No","いいえ"},
    {"Help","ヘルプ"},

    {"RESULT_PAGE_TITLE","Database Upgrade Assistant: アップグレード結果"},
    {"RESULTS_GROUP","アップグレード結果"},
    {"USER_ACCONT_CONFIG","アップグレードの一部としてデータベースに追加されたすべての新規ユーザーはロックされ、パスワードの有効期限が切れています。「パスワード構成」ダイアログ・ボックスでユーザー・パスワードのロック解除および設定ができます。"},
    {"DB_RESTORE_DATABASE","アップグレード結果が不十分な場合は、データベースのリストアをクリックして古いデータベースをリストアします。アップグレード中に行われたすべての変更が元に戻されます。"},

    {"MIG_SUMMARY_BTN","アップグレード・サマリー"},
    {"CONFIG_PSSWD_BTN","データベース・パスワードの構成..."},
    {"RESTORE_DB_BTN","データベースのリストア"},
    {"RESTORE_SETTINGS_BTN","設定のみのリストア"},
    {"CONFIG_PASSWD_GROUP","パスワード管理"},

    {"CANCEL_MESSAGE","このアプリケーションを終了しますか。"},
    {"DBMA_MESSAGE_TITLE","Database Upgrade Assistant"},
    {"DBMA_ERROR_MESSAGE_TITLE","Database Upgrade Assistant: エラー"},

    {"EXAMPLE","EXAMPLE"},
    {"PROGRESS_SUBTITLE",": 進行"},
    {"EXIT_BUTTON","閉じる"},
    {"MIG_SUMMARY_TITLE", "アップグレード・サマリー"},
    {"MIG_SUMM_LOAD_MSG", "アップグレード・サマリーをロードしています。お待ちください..."},

    {"NET_CONF_PAGE_TITLE","データベースのネットワーク構成"},
    {"DB_RESTORE_SETTINGS_ONLY", "アップグレード結果が不十分な場合は、「設定のみのリストア」をクリックします。アップグレード中の構成ファイルへの変更のみが取り消されます。\n注意: バックアップはDatabase Upgrade Assistantを使用して実行されていないため、この操作によって、データベースはリストアされません。"},
    {"RESTORE_DB_INFO_MSG","データベースをリストアしています。お待ちください..."},
    {"SUMMARY_PAGE_TITLE","サマリー"},
    {"SUMMARY_NOTE","DBUAによって、アップグレード処理中にデータベースが停止されます。アップグレード処理中、一般的な目的ではデータベースを使用できなくなります。"},
    {"SUMMARY_DB_PLUS_ASM_NOTE","DBUAによって、アップグレード処理中にデータベースおよびASMが停止されます。アップグレード処理中、一般的な目的ではデータベースを使用できなくなります。 "},
    {"RECOMMEND_DB_USES_ASM_TAKE_BKUP","アップグレードを開始する前にデータベースをバックアップすることをお薦めします。何らかの理由でアップグレードが失敗した場合、バックアップからデータベースをリストアする必要があります。"},
    {"ASM_SUMMARY_NOTE", "DBUAによって、アップグレード処理中にASMが停止されます。アップグレード処理中、一般的な目的では、ASMおよびASMを使用するデータベースを使用できません。"},
    {"SUMMARY_NOTE_UPGRADE_IN_HOURS", "アップグレードにはおよそ{0}時間かかります。この予測時間には、無効なオブジェクトの再コンパイルに必要な時間は含まれません。"},
    {"SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES", "アップグレードにはおよそ{0}時間{1}分かかります。この予測時間には、無効なオブジェクトの再コンパイルに必要な時間は含まれません。"},
    {"ENV_VAR_SUBSTN_DLG_TITLE","環境変数を含む初期化パラメータ"},
    {"INIT_PARAMETER","パラメータ"},
    {"ENV_VARIABLE","検出された値"},
    {"ENV_VARIABLE_VALUE","使用される値"},
    {"HELP_BUTTON","ヘルプ"},
    {"ENV_VAR_SUBSTN_DLG_DESC","データベースには、値に環境変数が使用されている次の初期化パラメータがあります。新規バージョンのデータベースでデータベースを起動する際に、これらのパラメータによりエラーが発生する場合があります。環境変数を置き換えた後に、それぞれの初期化パラメータの値を指定してください。"},
    {"CONF_OBS_INIT_PARAMS", "次のパラメータは、初期化パラメータのリストから削除されます。"},
    {"ENV_VAR_SUBSTN_DLG_NOTE", "値のいずれかが空の場合、そのパラメータは初期化パラメータ・ファイルから削除されます。"},


    {"WELCOME_MESSAGE_DETAIL_1", "アシスタントは、通常であれば手動で操作するタスクをすべて実行することにより、アップグレード処理を自動化します。アシスタント:\n- アップグレードが必要なデータベース・オプションを識別します\n- ディスク領域と表領域の要件を確認します\n- オプションで、データベース・ファイルを移動します\n- オプションで、必要なファイルをすべてバックアップします\n\nアップグレードの処理中のアシスタント:\n- 必要なスクリプトをすべて実行します\n- 使用されていない初期化パラメータを更新します\n- アップグレードの進捗状況を表示します\n- トレースおよびログ・ファイルの詳細を記述します\n- オプションで、Oracle Enterprise Managerでデータベースを構成します\n\nアップグレードが完了すると、アシスタントはアップグレードの詳細を説明する結果ダイアログを提供します。"},
    {"WELCOME_MESSAGE_HA_DETAIL_1", "アシスタントでは、通常の手動の操作によるタスクをすべて実行することでアップグレード処理は自動的に行われます。アシスタント:\n- アップグレードが必要なデータベース・オプションを特定します。\n- ディスク領域と表領域の要件を確認します。\n- オプションで、必要なファイルをすべてバックアップします。\n\nアップグレードの処理中のアシスタント:\n- 必要なスクリプトをすべて実行します。\n- 使用されていない初期化パラメータを更新します。\n- Real Application Clusters High Availability Extensionsサービスを構成します。\n- アップグレードの進捗状況を表示します。\n- トレースおよびログ・ファイルの詳細を記述します。\n\nアップグレードが完了すると、アシスタントはアップグレードの詳細を説明する結果ダイアログを提供します。"},
    {"USER_INPUT_MESSAGE","入力してください..."},

    {"LOCALSID_DIALOG_TITLE","ローカル・インスタンス名を入力してください。"},
    {"ENTER_LOCAL_SID_DESC","クラスタ・データベース\"{0}\"の全インスタンスが \n実行中であることを確認し、ローカルのインスタンス名を\n入力してください。"},
    {"ENTER_LOCAL_SID_NAME","ローカルのインスタンス名"},
    {"GET_RACG1_ENV","RAC Guard環境の入力"},
    {"RACG1_ENV_DESC","RAC Guard環境変数の値の入力"},

    {"CHECK_PFS_PACKS","データベース\"{0}\"のPFSパックのステータスを確認中です。\nお待ちください..."},
    {"START_PFS_PACKS","データベース\"{0}\"のPFSパックを起動中です。\nお待ちください..."},
    {"DATABASE_SELECTED","選択されたデータベース"},
    {"INSTANCE_NAME","インスタンス名"},
    {"NODE_NAME","ノード名"},
    {"STATUS_LABEL","ステータス"},
    {"ACTIVE","アクティブ"},
    {"INACTIVE","非アクティブ"},


    {"SYSAUX_TABLESPACE_NAME_TITLE", "SYSAUX表領域"},
    {"SYSAUX_PARA", "Oracle Database 10gには、SYSTEM表領域の補助表領域として機能するSYSAUX表領域が必要です。SYSAUX表領域プロパティの多くは自動的に設定され、変更できません。ただし、次のプロパティを指定できます:"},
    {"SYSAUX_DATAFILE", "データファイル:"},
    {"BYTES_LABEL", "バイト"},
    {"KBYTES_LABEL", "KB"},
    {"MBYTES_LABEL", "MB"},
    {"GBYTES_LABEL", "GB"},
    {"DATAFILE_AUTOEXTEND", "フルになった場合に自動的にデータファイルを拡張(AUTOEXTEND)"},
    {"DATAFILE_REUSE", "既存ファイル名の再利用"},
    {"DATAFILE_SIZE", "サイズ"},
    {"DATAFILE_INCREMENT", "増分:"},
    {"DATAFILE_MAX_SIZE", "最大サイズ"},
    {"DATAFILE_SIZE_UNLIMITED", "無制限"},
    {"DATAFILE_SIZE_VALUE", "値"},

    {"REDO_LOGS_NAME_TITLE", "REDOログ"},
    {"REDOLOGS_PARA", "Oracle Database 10gでは、高いパフォーマンスを得るために、REDOログのサイズが少なくとも4MBである必要があります。"},
    {"OLD_FILE_NAME", "旧ファイル名"},
    {"NEW_FILE_NAME", "新規ファイル名"},
    {"THREAD_NUMBER", "スレッド番号"},
    {"GROUP_NUMBER", "グループ番号"},

    {"SERVER_PARAMETER_FILE_PAGE_TITLE", "サーバー・パラメータ・ファイル"},
    {"SPFILE_PARA", "データベース・パラメータの設定の格納にサーバー・パラメータ・ファイル(SPFILE)の使用をお薦めします。SPFILEパラメータの設定はバイナリ形式で保存され、クライアント側のinit.oraファイルを必要としません。"},
    {"USE_SPFILE", "サーバー・パラメータ・ファイル(SPFILE)の使用"},
    {"SPFILE_DATAFILE", "ファイル名:"},

    {"PARALLEL_RECOMPILE_TITLE", "無効なオブジェクトの再コンパイル"},
    {"RECOMPILE_PARA", "アップグレードの実行後は、データベースに多数の無効なオブジェクトが存在します。再コンパイルを行うと、アップグレード時間が長くなりますが、実行時のオンデマンド自動再コンパイルで生じるその後の待ち時間が最小限になります。アップグレード後のステップとして無効なオブジェクトを再コンパイルすることをお薦めします。"},
    {"RUN_UTLRP", "アップグレード終了時に無効なオブジェクトを再コンパイル"},
    {"PARALLEL_RECOMPILE_PARA", "パラレル再コンパイルによって複数のCPUを使用し、無効なオブジェクトの再コンパイルにかかる時間を短縮することができます。検出されたCPUの数に基づき、次のデフォルト並列度が設定されました。"},
    {"CPU", "並列度:"},

    {"HA_CONFIG_SERVICE_DESC", "クラスタ・データベースをアップグレードしています。必要なデータベース・サービスをすべて左ペインに追加してください。各データベース・サービスについて、右ペインを使用して、高可用性構成の設定およびTAFポリシーを指定してください。"},
    {"DISABLE_ARCHIVE_LOG_MODE","アップグレード中はアーカイブを無効にしてください"},
    {"DISABLE_ARCHIVE_LOG_MODE_DESC","ソース・データベースはアーカイブ・ログ・モードで実行されています。アップグレード中アーカイブ機能を無効にすると、アップグレードに必要な時間およびディスク領域が削減されます。アーカイブの無効化を選択した場合は、アップグレードの直後にオフライン・バックアップを実行することをお薦めします。"},

    {"DATABASE_UPGRADEABLE_LABEL","アップグレード可能"},
    {"YES_LABEL","はい"},
    {"NO_LABEL","いいえ"},
    {"UPGRADE_INFORMATION_TITLE","情報をアップグレード"},
    {"WELCOME_FROM_OUI_MESSAGE", "Database Upgrade Assistantは、Oracle Database 10gリリース2(10.2)へのデータベース/ASMのアップグレードを、プロセスに沿ってガイドします。次のデータベース/ASMのアップグレード情報を確認してください。\n\n"},
    {"DATABASE_SID_PASSED", "Oracle Database = {0}"},
    {"ASM_SID_PASSED", "ASM = {0} "},
    {"DATABASE_HOME_PASSED", "Oracleホーム = {0}"},

    {"UPG_OPERATIONS_PAGE_TITLE", "アップグレード操作"},
    {"UPG_OPERATIONS_PAGE_DESC", "実行する操作を選択してください:"},

    {"DB_UPG_OPERATION","データベースをアップグレード"},
    {"DB_UPG_OPERATION_DESC","この操作によって、データベースが10gリリース2(10.2)にアップグレードされます。"},

    {"ASM_UPG_OPERATION","ASMをアップグレード"},
    {"ASM_UPG_OPERATION_DESC","この操作によって、システムの自動ストレージ管理のみがアップグレードされます。ASMは、停止された後、アップブレード処理の一環として起動されます。自動ストレージ管理を使用しているすべてのデータベースが停止されていることを確認してください。"},

    {"INITFILE_DIALOG_TITLE","初期化パラメータ・ファイル名"},
    {"ENTER_PFILE_DESC","アップグレード・アシスタントはデータベース{0}の起動に失敗しました。ファイル{2}から取得したOracleホーム{1}がデータベースへの接続に使用されました。データベースがOracleホーム{1}から起動していないか、または正しい初期化パラメータ・ファイル(pfile)が見つかりません。\nOracleでデータベースを起動するにはpfileが必要です。データベース{0}のinitファイルのフルパス名を指定してください。\n"},
    {"ENTER_PFILE_NAME","初期化ファイル名"},

    {"DATABASE_AREA_TITLE","データベース・ファイルの位置"},
    {"DATABASE_AREA_OPTION","すべてのデータベース・ファイルに対して共通の位置を使用"},
    {"MAP_FILE_OPTION","マッピング・ファイルを使用してデータベース・ファイルの位置を指定"},
    {"NO_REMAP_OPTION","アップグレードの一部としてデータベース・ファイルを移動しない"},
    {"DATABASE_AREA","データベース領域:"},
    {"DATABASE_AREA_DESC","データベース・ファイルの異なる位置を指定する場合は、「マッピング・ファイルを使用してデータベース・ファイルの位置を指定」オプションを使用します。サンプルのマッピング・ファイルは、ログの位置に生成されています。マッピング・ファイルのプロパティ値を編集して、各データベース・ファイルの位置を指定できます。"},
    {"FILE_LOCATIONS_DESC","作成するデータベース・ファイルの位置を指定:"},
    {"TEMPALTE_LOCATIONS_OPTION","テンプレートのデータベース・ファイル位置を使用"},
    {"DATABASE_FILE_LOCATION","データベース・ファイルの位置:"},
    {"MAP_FILE_LOCATION","マッピング・ファイル:"},
    {"USE_OMF","Oracle Managed Filesの使用"},
    {"VARIABLES_BUTTON","ファイルの位置変数..."},
    {"DB_CREATE_FILE_DEST_LABEL", "データベース領域"},
    {"DATABASE_DEST_LABEL", "データベース・ファイルの位置"},
    {"MULTIPLEX_REDO","REDOログおよび制御ファイルの多重化..."},
    {"MAP_FILE_BROWSE_TITLE", "データベース・ファイルのマッピング・ファイル"},
    {"USER_ASM_LABEL", "自動ストレージ管理の使用"},

    {"DB_NAME_PAGE_TITLE", "データベース名の変更"},
    {"DB_NAME_PAGE_DESC", "このExpress Editionデータベースの名前は\"{0}\"です。StandardまたはEnterprise Editionへのアップグレードの一環として、データベースの名前を変更する必要があります。"},
    {"GDB_NAME_DESC", "Oracleデータベースは、一般的に\"name.domain\"という形式のグローバル・データベース名で一意に識別されます。"},
    {"GDB_NAME_LABEL", "グローバル・データベース名:"},
    {"SID_DESC", "データベースは1つ以上のOracleインスタンスによって参照されており、インスタンスはOracleシステム識別子(SID)によって、このコンピュータ上の他のインスタンスから一意に識別されています。"},
    {"SID_LABEL", "SID:"},
    {"OPS_SID_LABEL", "SID接頭辞:"},
    {"OPS_SID_DESC", "データベースは、各クラスタ・データベース・ノードでOracleインスタンスに参照されています。各インスタンスは、Oracleシステム識別子(SID)により一意に識別されます。各クラスタ・データベース・インスタンスごとに、SIDは、データベースの共通の接頭辞と自動的に生成される各インスタンスの番号から構成されます。推奨されるSIDの接頭辞が入力されていますが、その値を使用することも、好きな値に変更することもできます。"},
    {"APEX_CREDENTIAL_TITLE", "Application Expressの資格証明"},
    {"APEX_PASSWORD_USAGE", "Application Express管理者の新しいパスワードを指定してください。"},
    {"APEX_PASSWORD_LABEL", "パスワード:"},
    {"APEX_CONFIRM_PASSWORD_LABEL", "パスワードの確認:"},
    {"MOVE_DATABASE_FILES_TITLE", "データベース・ファイルの移動"},
    {"MOVE_DATABASE_FILES_DESC", "アップグレード処理中にデータベース・ファイルを移動するかどうかを指定します。"},
    {"MOVE_OPTION", "アップグレード中にデータベース・ファイルを移動"},
    {"MOVE_OPTION_INSTRUCTION", "データベースに使用する記憶域メカニズムを選択してください。"},
    {"FILE_SYSTEM", "ファイルシステム"},
    {"FILE_SYSTEM_DESC", "データベース記憶域にファイルシステムを使用します。"},
    {"AUTOMATIC_STORAGE_MANAGEMENT", "自動ストレージ管理(ASM)"},
    {"AUTOMATIC_STORAGE_MANAGEMENT_DESC", "自動ストレージ管理により、データベース記憶域の管理が簡素化され、データベース・レイアウトが最適化されてI/Oパフォーマンスが向上します。このオプションを使用するには、ASMインスタンスが構成済のディスク・グループと一緒にこのホスト上に存在している必要があります。これらが存在しない場合は、DBCAを使用してASMインスタンスおよび必要なディスク・グループをこのホスト上に作成してから、DBUAを再起動します。"},
    {"OSM_PASSWORD_DESC", "SYSパスワードを指定してASMインスタンスに接続します。パスワードはEnterprise Managerの構成に必要です。"}
  };
}
