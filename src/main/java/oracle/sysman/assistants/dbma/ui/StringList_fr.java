/*
 * Supplies the French text for the database upgrade wizard as a locale-specific
 * ListResourceBundle: each row of one static two-column table pairs a lookup key with the French
 * string shown for it. Java's ResourceBundle.getBundle picks this class by its _fr suffix for a
 * French locale, calls getContents, and builds its key-to-text lookup from the returned rows. Keys
 * are case-sensitive and must match exactly what callers request; for example "Yes" and
 * "YES_LABEL" are separate keys. Values that carry {0} or {1} placeholders are meant to be filled
 * in by java.text.MessageFormat.
 */
package oracle.sysman.assistants.dbma.ui;

import java.util.ListResourceBundle;

public class StringList_fr extends ListResourceBundle

{
   /**
    * Returns the rows that ListResourceBundle turns into its lookup table. Each row is a
    * two-element array: a String key first, then its value. A null key or value makes that table
    * build throw NullPointerException. If the same key appears twice, the later row replaces the
    * earlier one. A key missing here is searched in the parent bundle, if getBundle chained one,
    * and otherwise getString throws MissingResourceException. Values with placeholders are filled
    * positionally. For example, MessageFormat.format on SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES
    * with arguments 2 and 30 produces "La mise à niveau durera environ 2 heures et 30 minutes…".
    */
   public Object[][] getContents()
   {
      return contents;
   }

   // Contents

   // Translated Strings
   static final Object[][] contents =
   {

    ////////////////////////////////////////////////////////////
    // Basic Text
    ////////////////////////////////////////////////////////////

    // Dialog Title
    {   "DBMA_TITLE",
        "Assistant Mise \u00E0 niveau de base de donn\u00E9es"  },

    {   "WELCOME_TITLE",
        "Bienvenue"  },

    {   "WELCOME_MESSAGE",
        "L'assistant Mise \u00E0 niveau de base de donn\u00E9es vous guide de mani\u00E8re " +
        "interactive tout au long de la mise \u00E0 niveau de votre base de donn\u00E9es vers Oracle " +
        "Database 10g version 2 (10.2). Il peut mettre \u00E0 niveau les bases de donn\u00E9es " +
        "Express Edition, Standard Edition ou Enterprise Edition. Vous pouvez notamment l'utiliser " +
        "pour effectuer la mise \u00E0 niveau d'Oracle9i version 9.1.0, d'Oracle9i version 9.2.0 " +
        "et d'Oracle 10g version 10.1.0. Il peut \u00E9galement mettre \u00E0 niveau votre base de " +
        "donn\u00E9es avec les ensembles de patches les plus r\u00E9cents."  },

    {   "WELCOME_AGAIN",
        "Ne plus afficher cette page"  },

    {   "SKIP_WELCOME",
        "Ce fichier indique la pr\u00E9sence de l'\u00E9cran Bienvenue."  },


    ////////////////////////////////////////////////////////////
    // ChooseDatabasePrompt
    ////////////////////////////////////////////////////////////

    // Title
    {   "DATABASEPAGE_TITLE",
        "Bases de donn\u00E9es"  },

    // Descriptive text
    {   "DATABASES_AVAILABLE",
        "S\u00E9lectionnez la base de donn\u00E9es que vous voulez mettre \u00E0 niveau."  },

    {   "DATABASE_LABEL",
        "Bases de donn\u00E9es disponibles :"  },

    {   "ORATAB_FILE_LOCATION",
        " Si vous ne trouvez pas la base de donn\u00E9es voulue, assurez-vous que son nom figure dans le fichier {0}."  },

    {   "SYSDBA_TITLE",
        "Utilisateur SYSDBA"  },

    {   "SYSDBA_PARA",
        "Vous ne disposez pas de l'authentification du syst\u00E8me d'exploitation. " +
        "Indiquez le nom d'un utilisateur ayant les privil\u00E8ges SYSDBA."  },

    {   "SYSDBA_USERNAME",
        "Nom utilisateur :"  },

    {   "SYSDBA_PASSWORD",
        "Mot de passe :"  },


    ////////////////////////////////////////////////////////////
    // DatabaseNamePrompt
    ////////////////////////////////////////////////////////////

    {   "DATABASENAME_TITLE",
        "Nom de base de donn\u00E9es"  },


    ////////////////////////////////////////////////////////////
    // Table Header Labels
    ////////////////////////////////////////////////////////////

    // ChooseDatabasePrompt
    {   "DATABASE_SELECTION",
        "S\u00E9lectionner"  },

    {   "DATABASE_SID_LABEL",
        "Base de donn\u00E9es Oracle"  },

    {   "DATABASE_HOME_LABEL",
        "R\u00E9pertoire d'origine Oracle Home"  },


    ////////////////////////////////////////////////////////////
    // Miscellaneous Labels
    ////////////////////////////////////////////////////////////

    {   "USERNAME",
        "Nom utilisateur"  },

    {   "PASSWORD",
        "Mot de passe"  },


    ////////////////////////////////////////////////////////////
    // Informational Messages
    ////////////////////////////////////////////////////////////

    {  "USER_INFO_MSG",
       "V\u00E9rification des mots de passe. Veuillez patienter..."  },

    {  "ORACLE_ALERT_TITLE",
       "Assistant Mise \u00E0 niveau de base de donn\u00E9es"  },

    {  "ORACLE_ALERT_TITLE_ERROR",
       "Assistant Mise \u00E0 niveau de base de donn\u00E9es : Erreur"  },

    {  "DB_INFO_MSG",
       "Extraction des informations de base de donn\u00E9es. Veuillez patienter..."  },

    {  "ASM_INFO_MSG",
       "Extraction des informations d'ASM. Veuillez patienter..."  },

    {  "VALIDATION_MSG",
       "Validation des s\u00E9lections. Veuillez patienter..."  },


    /////////////////////////////////////////////////////////////////
    // BackupInfoPrompt
    /////////////////////////////////////////////////////////////////

    {   "BACKUP_PAGE_TITLE",
        "Sauvegarde"  },

    {   "BACKUP_PARA1",
        "Oracle recommande fortement de sauvegarder la base de donn\u00E9es " +
        "avant de d\u00E9marrer la mise \u00E0 niveau. Si des erreurs surviennent au cours de la " +
        "mise \u00E0 niveau, vous devrez peut-\u00EAtre restaurer la base de donn\u00E9es \u00E0 partir " +
        "de la sauvegarde."  },

    {   "BACKUP_PARA2",
        "Comment souhaitez-vous sauvegarder la base de donn\u00E9es ?"  },

    {   "BACKUP_CHOICE1",
        "J'ai d\u00E9j\u00E0 sauvegard\u00E9 la base de donn\u00E9es."  },

    {   "BACKUP_CHOICE2",
        "Je souhaite que cet outil sauvegarde la base de donn\u00E9es."  },

    {   "BACKUP_PARA3",
        "Avec cette option, l'assistant Mise \u00E0 niveau de base de donn\u00E9es effectue une sauvegarde " +
        "\u00E0 froid de la base de donn\u00E9es. Un script permettant de restaurer la base est cr\u00E9\u00E9. Tous " +
        "les fichiers sont plac\u00E9s dans le r\u00E9pertoire de sauvegarde indiqu\u00E9."  },

    {   "BACKUP_DIRECTORY_LABEL",
        "R\u00E9pertoire de sauvegarde :"  },

    {   "BACKUP_DIALOG_MSG",
        "S\u00E9lectionner un r\u00E9pertoire de sauvegarde :"  },

    {  "DIRECTORY_INVALID",
       "Emplacement de sauvegarde non valide."  },

    {  "DIRECTORY_EXISTS",
       "Ce nom de sch\u00E9ma existe d\u00E9j\u00E0. Voulez-vous continuer ?"  },


    /////////////////////////////////////////////////////////////////
    // General button labels to be used across the dialog.
    /////////////////////////////////////////////////////////////////

    // Buttons
    {   "BROWSE_BTN",
        "Parcourir..."  },

    {   "CANCEL",
        "Annuler"  },

    {   "OK",
        "   OK   "  },

    {   "Ignore",
        "Ignorer"  },

    {   "Abort",
        "Abandonner"  },

    {   "Yes",
        "Oui"  },

    {   "No",
        "Non"  },

    {   "Help",
        "Aide" },

    ////////////////////////////////////////////////////////////////
    // ResultsPrompt
    ////////////////////////////////////////////////////////////////

    {   "RESULT_PAGE_TITLE",
        "Assistant Mise \u00E0 niveau de base de donn\u00E9es : R\u00E9sultats de la mise \u00E0 niveau" },

    {   "RESULTS_GROUP",
        "R\u00E9sultats de la mise \u00E0 niveau" },

    {   "USER_ACCONT_CONFIG",
        "Tous les nouveaux utilisateurs ajout\u00E9s \u00E0 la base de donn\u00E9es lors de la mise \u00E0 niveau ont \u00E9t\u00E9 verrouill\u00E9s, et les mots de passe " +
        "ont expir\u00E9. Vous pouvez d\u00E9verrouiller et d\u00E9finir des mots de passe utilisateur \u00E0 partir de la bo\u00EEte de dialogue de " +
        "configuration des mots de passe. " },

    {   "DB_RESTORE_DATABASE",
        "Si vous n'\u00EAtes pas satisfait des r\u00E9sultats de la mise \u00E0 niveau, cliquez sur Restaurer la base de donn\u00E9es pour " +
        "restaurer l'ancienne base. Toutes les modifications effectu\u00E9es lors de la mise \u00E0 niveau seront annul\u00E9es."  },

    {   "MIG_SUMMARY_BTN",
        "R\u00E9capitulatif de mise \u00E0 niveau"  },

    {   "CONFIG_PSSWD_BTN",
        "Configurer les mots de passe de base de donn\u00E9es..."  },

    {   "RESTORE_DB_BTN",
        "Restaurer la base de donn\u00E9es" },

    {   "RESTORE_SETTINGS_BTN",
        "Restaurer les param\u00E8tres uniquement" },

    {   "CONFIG_PASSWD_GROUP",
        "Gestion des mots de passe" },

    ////////////////////////////////////////////////////////////////
    // Cancel Dialogs
    ////////////////////////////////////////////////////////////////
    {  "CANCEL_MESSAGE",
        "Etes-vous s\u00FBr de vouloir quitter cette application ?"   },

    //////////////////////////////////////////////////////////
    // Message Dialogs Title
    //////////////////////////////////////////////////////////

    {   "DBMA_MESSAGE_TITLE",
        "Assistant Mise \u00E0 niveau de base de donn\u00E9es" },

    {   "DBMA_ERROR_MESSAGE_TITLE",
        "Assistant Mise \u00E0 niveau de base de donn\u00E9es : Erreur" },

    {   "EXAMPLE",
        "EXAMPLE"  },

    {   "PROGRESS_SUBTITLE",
        ": D\u00E9roulement"  },

    ////////////////////////////////////////////////////////////////
    // Progress Prompt Exit Button
    ////////////////////////////////////////////////////////////////

    {  "EXIT_BUTTON",
       "Fermer"   },

    ////////////////////////////////////////////////////////////////
    // Migration Summary
    ////////////////////////////////////////////////////////////////

    {  "MIG_SUMMARY_TITLE",
        "R\u00E9capitulatif de mise \u00E0 niveau"  },

    { "MIG_SUMM_LOAD_MSG",
      "Chargement du r\u00E9capitulatif de mise \u00E0 niveau. Veuillez patienter..." },

    ////////////////////////////////////////////////////////////////
    // NetConfPrompt
    ////////////////////////////////////////////////////////////////

    { "NET_CONF_PAGE_TITLE",
        "Configuration du r\u00E9seau pour la base de donn\u00E9es" },

    { "DB_RESTORE_SETTINGS_ONLY",
      "Si vous n'\u00EAtes pas satisfait des r\u00E9sultats de la mise \u00E0 niveau, cliquez sur Restaurer les param\u00E8tres uniquement. Seules " +
       "les modifications apport\u00E9es aux fichiers de configuration lors de la mise \u00E0 niveau seront annul\u00E9es.\n" +
       "Remarque : La base de donn\u00E9es ne sera pas restaur\u00E9e, car la sauvegarde n'a pas \u00E9t\u00E9 effectu\u00E9e avec " +
       "l'assistant Mise \u00E0 niveau de base de donn\u00E9es." },


    //////////////////////////////////////////////////////////////////
    // Restore Database Input Methods
    //////////////////////////////////////////////////////////////////

    {  "RESTORE_DB_INFO_MSG",
        "Restauration de la base de donn\u00E9es. Veuillez patienter..." },

    ////////////////////////////////////////////////////////////////
    // SummaryPrompt
    ////////////////////////////////////////////////////////////////

    { "SUMMARY_PAGE_TITLE",
        "R\u00E9capitulatif" },

    { "SUMMARY_NOTE",
        "DBUA va arr\u00EAter la base de donn\u00E9es au cours de la mise \u00E0 niveau. Celle-ci ne sera pas disponible jusqu'au terme de la mise \u00E0 niveau." },

    { "SUMMARY_DB_PLUS_ASM_NOTE",
        "DBUA va arr\u00EAter la base de donn\u00E9es et ASM au cours de la mise \u00E0 niveau. La base de donn\u00E9es " +
        "ne sera pas disponible jusqu'au terme de la mise \u00E0 niveau." },

    { "RECOMMEND_DB_USES_ASM_TAKE_BKUP",
        "Oracle recommande vivement de sauvegarder la base de donn\u00E9es avant de d\u00E9marrer la mise \u00E0 niveau. Si la mise \u00E0 niveau \u00E9choue pour une raison " +
        "quelconque, vous devrez peut-\u00EAtre restaurer la base de donn\u00E9es \u00E0 partir de la sauvegarde." },

    { "ASM_SUMMARY_NOTE",
        "DBUA va arr\u00EAter ASM au cours de la mise \u00E0 niveau. ASM et les bases de donn\u00E9es ne seront pas disponibles jusqu'au terme de la mise \u00E0 niveau." },

    { "SUMMARY_NOTE_UPGRADE_IN_HOURS",
        "La mise \u00E0 niveau durera environ {0} heures. Cette estimation ne tient pas compte du temps n\u00E9cessaire \u00E0 la recompilation des objets non valides." },

    { "SUMMARY_NOTE_UPGRADE_IN_HOURS_AND_MINUTES",
        "La mise \u00E0 niveau durera environ {0} heures et {1} minutes. Cette estimation ne tient pas compte du temps n\u00E9cessaire \u00E0 la recompilation des objets non valides." },

    ////////////////////////////////////////////////////////////////
    // EnvVarSubstnDlg
    ////////////////////////////////////////////////////////////////

    { "ENV_VAR_SUBSTN_DLG_TITLE",
        "Param\u00E8tres d'initialisation avec variables d'environnement" },

    { "INIT_PARAMETER",
        "Param\u00E8tre" },

    { "ENV_VARIABLE",
        "Valeur trouv\u00E9e" },

    { "ENV_VARIABLE_VALUE",
        "Valeur \u00E0 utiliser" },

    { "HELP_BUTTON",
        "Aide" },

    { "ENV_VAR_SUBSTN_DLG_DESC",
        "La base de donn\u00E9es comporte les param\u00E8tres d'initialisation ci-apr\u00E8s dans " +
        "lesquels des variables d'environnement ont \u00E9t\u00E9 utilis\u00E9es. Ces param\u00E8tres " +
        "peuvent produire une erreur lors du d\u00E9marrage de la nouvelle version de " +
        "base de donn\u00E9es. Indiquez la valeur de chaque param\u00E8tre d'initialisation " +
        "apr\u00E8s avoir remplac\u00E9 les variables d'environnement." },

    { "CONF_OBS_INIT_PARAMS",
        "Les param\u00E8tres suivants seront enlev\u00E9s de la liste des param\u00E8tres d'initialisation." },

    { "ENV_VAR_SUBSTN_DLG_NOTE",
        "Si l'une des valeurs n'est pas indiqu\u00E9e, le param\u00E8tre sera enlev\u00E9 du fichier de param\u00E8tres d'initialisation." },


    ////////////////////////////////////////////////////////////////
    // Welcome details
    ////////////////////////////////////////////////////////////////

    { "WELCOME_MESSAGE_DETAIL_1",
        "L'assistant automatise la mise \u00E0 niveau en effectuant toutes les t\u00E2ches que vous accomplissez manuellement en temps normal. L'assistant :\n" +
        "- Identifie les options de base de donn\u00E9es qui doivent \u00EAtre mises \u00E0 niveau.\n" +
        "- V\u00E9rifie la configuration requise pour l'espace disque et les tablespaces.\n" +
        "- D\u00E9place \u00E9ventuellement les fichiers de base de donn\u00E9es.\n" +
        "- Sauvegarde \u00E9ventuellement tous les fichiers n\u00E9cessaires.\n\n" +
        "Pendant la mise \u00E0 niveau, l'assistant :\n" +
        "- Ex\u00E9cute tous les scripts n\u00E9cessaires.\n" +
        "- Met \u00E0 jour les param\u00E8tres d'initialisation obsol\u00E8tes.\n" +
        "- Affiche la progression de la mise \u00E0 niveau.\n" +
        "- Ecrit des fichiers trace et de journalisation d\u00E9taill\u00E9s.\n" +
        "- Configure \u00E9ventuellement la base de donn\u00E9es avec Oracle Enterprise Manager.\n\n" +
        "Apr\u00E8s la mise \u00E0 niveau, l'assistant affiche une bo\u00EEte de dialogue " +
        "de r\u00E9sultats contenant tous les d\u00E9tails de la mise \u00E0 niveau." },

    { "WELCOME_MESSAGE_HA_DETAIL_1",
        "L'assistant automatise la mise \u00E0 niveau en effectuant toutes les t\u00E2ches que vous accomplissez manuellement en temps normal. L'assistant :\n" +
        "- Identifie les options de base de donn\u00E9es qui doivent \u00EAtre mises \u00E0 niveau\n" +
        "- V\u00E9rifie la configuration requise pour l'espace disque et les tablespaces\n" +
        "- Sauvegarde \u00E9ventuellement tous les fichiers n\u00E9cessaires\n\n" +
        "Pendant la mise \u00E0 niveau, l'assistant :\n" +
        "- Ex\u00E9cute tous les scripts n\u00E9cessaires\n" +
        "- Met \u00E0 jour les param\u00E8tres d'initialisation obsol\u00E8tes\n" +
        "- Configure les services d'extensions Real Application Clusters High Availability\n" +
        "- Affiche la progression de la mise \u00E0 niveau\n" +
        "- Ecrit des fichiers trace et de journalisation d\u00E9taill\u00E9s\n\n" +
        "Apr\u00E8s la mise \u00E0 niveau, l'assistant affiche une bo\u00EEte de dialogue " +
        "de r\u00E9sultats contenant tous les d\u00E9tails de la mise \u00E0 niveau." },

    //////////////////////////////////////////////////////////////////
    // DBUAShutdownAdapter Object and CompositeShutdownAdapter
    //////////////////////////////////////////////////////////////////

    {  "USER_INPUT_MESSAGE",
        "En attente de saisie..." },

    {  "LOCALSID_DIALOG_TITLE",
        "Entrer le nom de l'instance locale" },

    {  "ENTER_LOCAL_SID_DESC",
        "Assurez-vous que toutes les instances de la base de donn\u00E9es\n" +
        "de cluster \"{0}\" sont en cours d''ex\u00E9cution et saisissez le nom \n" +
        "de l''instance locale." },

    {  "ENTER_LOCAL_SID_NAME",
        "Nom de l'instance locale" },

    {  "GET_RACG1_ENV",
        "Entrer l'environnement RAC Guard" },

    {  "RACG1_ENV_DESC",
        "Entrer les valeurs des variables d'environnement RAC Guard"  },

    {  "CHECK_PFS_PACKS",
        "V\u00E9rification du statut des packs PFS pour la base de donn\u00E9es \"{0}\".\n" +
        "Veuillez patienter..."   },

    {  "START_PFS_PACKS",
        "D\u00E9marrage des packs PFS pour la base de donn\u00E9es \"{0}\".\n" +
        "Veuillez patienter..."   },

    {  "DATABASE_SELECTED",
        "Base de donn\u00E9es s\u00E9lectionn\u00E9e"  },

    {  "INSTANCE_NAME",
        "Nom d'instance" },

    {  "NODE_NAME",
        "Nom de noeud"  },

    {  "STATUS_LABEL",
        "Statut" },

    {  "ACTIVE",
        "actif" },

    {  "INACTIVE",
        "inactif" },

    ////////////////////////////////////////////////////////////
    // SysAuxPage
    ////////////////////////////////////////////////////////////

    {   "SYSAUX_TABLESPACE_NAME_TITLE",
        "Tablespace SYSAUX"  },

    {   "SYSAUX_PARA",
        "Oracle Database 10g n\u00E9cessite un tablespace SYSAUX qui sert de tablespace auxiliaire " +
        "au tablespace SYSTEM. La plupart des propri\u00E9t\u00E9s du tablespace SYSAUX sont d\u00E9finies " +
        "automatiquement et ne peuvent pas \u00eatre modifi\u00E9es. Cependant, vous pouvez " +
        "indiquer les propri\u00E9t\u00E9s suivantes :"  },

    {   "SYSAUX_DATAFILE",
        "Fichier de donn\u00E9es :"  },

    {   "BYTES_LABEL",
        "Octets"  },

    {   "KBYTES_LABEL",
        "Ko"  },

    {   "MBYTES_LABEL",
        "Mo"  },

    {   "GBYTES_LABEL",
        "Go"  },

    {   "DATAFILE_AUTOEXTEND",
        "Etendre automatiquement le fichier de donn\u00E9es quand est plein (AUTOEXTEND)"  },

    {   "DATAFILE_REUSE",
        "R\u00E9utiliser le nom de fichier existant"  },

    {   "DATAFILE_SIZE",
        "Taille"  },

    {   "DATAFILE_INCREMENT",
        "Incr\u00E9ment :"  },

    {   "DATAFILE_MAX_SIZE",
        "Taille maximum"  },

    {   "DATAFILE_SIZE_UNLIMITED",
        "Illimit\u00E9e" },

    {   "DATAFILE_SIZE_VALUE",
        "Valeur" },

    ////////////////////////////////////////////////////////////
    // RenameRedoLogPage
    ////////////////////////////////////////////////////////////

    {   "REDO_LOGS_NAME_TITLE",
        "Fichiers de journalisation"  },

    {   "REDOLOGS_PARA",
        "Pour des performances optimales, Oracle Database 10g exige que la taille des fichiers " +
        "de journalisation soit d'au moins 4 Mo."  },

    {   "OLD_FILE_NAME",
        "Ancien nom de fichier" },

    {   "NEW_FILE_NAME",
        "Nouveau nom de fichier" },

    {   "THREAD_NUMBER",
        "Num\u00E9ro de thread" },

    {   "GROUP_NUMBER",
        "Num\u00E9ro de groupe" },


    ////////////////////////////////////////////////////////////
    // ServerParameterFilePage
    ////////////////////////////////////////////////////////////

    {   "SERVER_PARAMETER_FILE_PAGE_TITLE",
        "Fichier de param\u00E8tres persistants c\u00F4t\u00E9 serveur"  },

    {   "SPFILE_PARA",
        "Oracle recommande fortement d'utiliser un fichier de param\u00E8tres serveur " +
        "(SPFILE) pour stocker les param\u00E8tres de base de donn\u00E9es. Les param\u00E8tres " +
        "SPFILE sont stock\u00E9s au format binaire, ce qui rend superflus les fichiers " +
        "init.ora c\u00F4t\u00E9 client."  },

    {   "USE_SPFILE",
        "Utiliser le fichier de param\u00E8tres persistants c\u00F4t\u00E9 serveur (SPFILE)"  },

    {   "SPFILE_DATAFILE",
        "Nom de fichier :"  },

    ////////////////////////////////////////////////////////////
    // ParallelRecompilePage
    ////////////////////////////////////////////////////////////

    {   "PARALLEL_RECOMPILE_TITLE",
        "Recompiler les objets non valides"  },

    {   "RECOMPILE_PARA",
        "Apr\u00E8s la mise \u00E0 niveau, la base de donn\u00E9es contient beaucoup " +
        "d'objets non valides. La recompilation allonge la dur\u00E9e de mise \u00E0 niveau, " +
        "mais r\u00E9duit par la suite les temps de latence dus \u00E0 la recompilation " +
        "automatique \u00E0 la demande au moment de l'ex\u00E9cution. Oracle recommande de " +
        "recompiler les objets non valides apr\u00E8s la mise \u00E0 niveau."  },

    {   "RUN_UTLRP",
        "Recompiler les objets non valides \u00E0 la fin de la mise \u00E0 niveau"  },

    {   "PARALLEL_RECOMPILE_PARA",
        "La recompilation parall\u00E8le permet de tirer parti des processeurs " +
        "multiples, ce qui r\u00E9duit le temps n\u00E9cessaire \u00E0 la recompilation " +
        "des objets non valides. Oracle a d\u00E9fini le degr\u00E9 de parall\u00E9lisme " +
        "par d\u00E9faut suivant, sur la base du nombre de processeurs :"  },

    {   "CPU",
        "Degr\u00E9 de parall\u00E9lisme :"  },


        ////////////////////////////////////////////////////////////
        //  Service Configuration Prompt's text for Dynamic Panel
        ////////////////////////////////////////////////////////////

        {   "HA_CONFIG_SERVICE_DESC",
            "Vous mettez \u00E0 niveau une base de donn\u00E9es de cluster. Ajoutez tous les services de base de donn\u00E9es souhait\u00E9s dans le panneau gauche. Pour chacun d'entre eux, utilisez le panneau droit pour indiquer les param\u00E8tres de configuration de haute disponibilit\u00E9 et la r\u00E8gle TAF."  },

        ////////////////////////////////////////////////////////////
        //  Archive log options
        ////////////////////////////////////////////////////////////

        {   "DISABLE_ARCHIVE_LOG_MODE",
            "D\u00E9sactiver l'archivage pour la dur\u00E9e de la mise \u00E0 niveau"  },

        {   "DISABLE_ARCHIVE_LOG_MODE_DESC",
            "La base de donn\u00E9es source est en cours d'ex\u00E9cution en mode " +
            "ARCHIVELOG. La d\u00E9sactivation de la fonction d'archivage pour la dur\u00E9e " +
            "de la mise \u00E0 niveau r\u00E9duit le d\u00E9lai et l'espace disque " +
            "n\u00E9cessaires \u00E0 la mise \u00E0 niveau. Si vous choisissez de d\u00E9sactiver " +
            "l'archivage, Oracle recommande d'effectuer une sauvegarde hors " +
            "ligne imm\u00E9diatement apr\u00E8s la mise \u00E0 niveau."  },


        { "DATABASE_UPGRADEABLE_LABEL",
          "Extensible" },

        { "YES_LABEL",
          "Oui" },

        { "NO_LABEL",
          "Non" },


        ///////////////////////////////////
        // UpgradeInformationPrompt
        ///////////////////////////////////
        { "UPGRADE_INFORMATION_TITLE",
          "Informations de mise \u00E0 niveau" },

        { "WELCOME_FROM_OUI_MESSAGE",
          "L'assistant Mise \u00E0 niveau de base de donn\u00E9es vous guide de mani\u00E8re interactive tout au long de la mise \u00E0 niveau de votre base de donn\u00E9es/ASM vers Oracle Database 10g version 2 (10.2). Confirmez les informations de mise \u00E0 niveau de base de donn\u00E9es/ASM suivantes :" +
          "\n" +
          "\n"
        },
        {  "DATABASE_SID_PASSED",
           "Base de donn\u00E9es Oracle = {0} " },

        {  "ASM_SID_PASSED",
           "ASM = {0} " },

        {  "DATABASE_HOME_PASSED",
           "R\u00E9pertoire d''origine Oracle Home = {0} " },


        ///////////////////////////////////
        // UpgradeOperationsPrompt
        ///////////////////////////////////

        { "UPG_OPERATIONS_PAGE_TITLE",
          "Op\u00E9rations de mise \u00E0 niveau" },

        { "UPG_OPERATIONS_PAGE_DESC",
          "S\u00E9lectionnez l'op\u00E9ration que vous voulez effectuer :" },

        { "DB_UPG_OPERATION",
          "Mettre \u00E0 niveau une base de donn\u00E9es" },

        { "DB_UPG_OPERATION_DESC",
          "Cette op\u00E9ration met \u00E0 niveau la base de donn\u00E9es vers Oracle Database 10g version R2, 10.2." },

        { "ASM_UPG_OPERATION",
          "Mettre \u00E0 niveau ASM" },

        { "ASM_UPG_OPERATION_DESC",
          "Cette op\u00E9ration met uniquement \u00E0 niveau Automatic Storage Management (ASM) sur le syst\u00E8me. ASM sera mis hors fonction, puis remis en fonction au cours du processus de mise \u00E0 niveau. Assurez-vous que toutes les bases de donn\u00E9es utilisant ASM sont arr\u00EAt\u00E9es." },

        /////////////////////////////////////////////////////
        // CompositeInputAdapter : Init.ora method
        /////////////////////////////////////////////////////

        {  "INITFILE_DIALOG_TITLE",
           "Nom de fichier de param\u00E8tres d'initialisation" },

        {  "ENTER_PFILE_DESC",
           "L''assistant Mise \u00E0 niveau n''a pas r\u00E9ussi \u00E0 d\u00E9marrer la base de donn\u00E9es {0}. Le r\u00E9pertoire d''origine Oracle Home {1} obtenu \u00E0 partir du fichier {2} a \u00E9t\u00E9 utilis\u00E9 pour la connexion \u00E0 la base de donn\u00E9es. " +
           "La base de donn\u00E9es n''est pas ex\u00E9cut\u00E9e \u00E0 partir du r\u00E9pertoire d''origine Oracle Home {1} ou le fichier de param\u00E8tres d''initialisation (PFILE) " +
           "n''a pas \u00E9t\u00E9 trouv\u00E9.\n" +
           "Pour d\u00E9marrer la base de donn\u00E9es, Oracle a besoin du fichier PFILE. Indiquez le nom de chemin complet du fichier INIT pour la base de donn\u00E9es {0}.\n" },

        {  "ENTER_PFILE_NAME",
           "Nom de fichier init" },


        ///////////////////////////////////
        // MoveDatabaseLocationsPrompt
        ///////////////////////////////////
        {  "DATABASE_AREA_TITLE",
           "Emplacement des fichiers de base de donn\u00E9es" },

        {  "DATABASE_AREA_OPTION",
           "Utiliser un emplacement commun pour tous les fichiers de base de donn\u00E9es" },

        { "MAP_FILE_OPTION",
           "Utiliser un fichier de correspondances pour indiquer l'emplacement des fichiers de base de donn\u00E9es" },

        {  "NO_REMAP_OPTION",
           "Ne pas d\u00E9placer les fichiers de base de donn\u00E9es lors de la mise \u00E0 niveau" },

        { "DATABASE_AREA",
          "Zone de base de donn\u00E9es :" },

        { "DATABASE_AREA_DESC",
          "Si vous voulez indiquer diff\u00E9rents emplacements pour les fichiers de donn\u00E9es, choisissez l'option \"Utiliser un fichier de correspondances pour indiquer l'emplacement des fichiers de base de donn\u00E9es\". Un fichier de correspondances \u00E9chantillon a \u00E9t\u00E9 g\u00E9n\u00E9r\u00E9 \u00E0 l'emplacement de journalisation. Vous pouvez modifier les valeurs de propri\u00E9t\u00E9 du fichier de correspondances pour indiquer l'emplacement de chaque fichier de base de donn\u00E9es." },

        { "FILE_LOCATIONS_DESC",
          "Indiquez l'emplacement des fichiers de base de donn\u00E9es \u00E0 cr\u00E9er :" },

        { "TEMPALTE_LOCATIONS_OPTION",
          "Utiliser l'emplacement des fichiers de base de donn\u00E9es du mod\u00E8le" },

        {  "DATABASE_FILE_LOCATION",
           "Emplacement des fichiers de base de donn\u00E9es :" },

        { "MAP_FILE_LOCATION",
           "Fichier de correspondances :" },

        { "USE_OMF",
          "Utiliser Oracle Managed Files (OMF)"},

        { "VARIABLES_BUTTON",
          "Variables d'emplacement de fichier..."},

       ///////////////////////////////////
       // CompositeInputAdapter : Other
       ///////////////////////////////////
       {    "DB_CREATE_FILE_DEST_LABEL",
            "Zone de base de donn\u00E9es" },

       {    "DATABASE_DEST_LABEL",
            "Emplacement des fichiers de base de donn\u00E9es" },

       {    "MULTIPLEX_REDO",
            "Multiplexer les fichiers de journalisation et les fichiers de contr\u00F4le..." },

       {    "MAP_FILE_BROWSE_TITLE",
            "Fichier de correspondances des fichiers de base de donn\u00E9es" },

       {    "USER_ASM_LABEL",
            "Utilise Automatic Storage Management" },

       /////////////////////////////////////////////////////////////
       // OracleDatabaseNameEntryAdapter
       /////////////////////////////////////////////////////////////

       { "DB_NAME_PAGE_TITLE",
         "Renommer la base de donn\u00E9es" },

       { "DB_NAME_PAGE_DESC",
         "Le nom de cette base de donn\u00E9es Express Edition est \"{0}\". Celle-ci doit \u00EAtre renomm\u00E9e dans le cadre de la mise \u00E0 niveau vers Standard Edition ou Enterprise Edition." },

       { "GDB_NAME_DESC",
         "Une base de donn\u00E9es Oracle est identifi\u00E9e de fa\u00E7on unique par un nom global de base de donn\u00E9es sous la forme \"nom.domaine\"." },

       { "GDB_NAME_LABEL",
         "Nom global de base de donn\u00E9es :" },

       { "SID_DESC",
         "Une base de donn\u00E9es est r\u00E9f\u00E9renc\u00E9e par au moins une instance Oracle qui est identifi\u00E9e de fa\u00E7on unique sur cet ordinateur par un identificateur syst\u00E8me (SID) Oracle." },

       { "SID_LABEL",
         "SID :" },

       { "OPS_SID_LABEL",
         "Pr\u00E9fixe de SID :" },

       { "OPS_SID_DESC",
         "Une base de donn\u00E9es est r\u00E9f\u00E9renc\u00E9e par une instance Oracle sur chaque noeud de base de donn\u00E9es de cluster. Chaque instance est identifi\u00E9e de fa\u00E7on unique par un identificateur syst\u00E8me (SID) Oracle. Pour chaque instance de base de donn\u00E9es de cluster, le SID comporte un pr\u00E9fixe commun pour la base de donn\u00E9es et un num\u00E9ro g\u00E9n\u00E9r\u00E9 automatiquement pour chaque instance. Vous pouvez accepter ou modifier le pr\u00E9fixe de SID qui vous est propos\u00E9."
       },

       ///////////////////////////////////////////////////
       // ApexCredentialPromptAdapter
       ///////////////////////////////////////////////////
       { "APEX_CREDENTIAL_TITLE",
         "Informations d'identification et de connexion Application Express" },

       { "APEX_PASSWORD_USAGE",
         "Indiquez un nouveau mot de passe pour l'administrateur Application Express." },

       { "APEX_PASSWORD_LABEL",
         "Mot de passe :" },

       { "APEX_CONFIRM_PASSWORD_LABEL",
         "Confirmez le mot de passe :" },

       ///////////////////////////////////////////////////
       // MoveDatabaseFilesPromptAdapter
       ///////////////////////////////////////////////////

       { "MOVE_DATABASE_FILES_TITLE",
         "D\u00E9placer les fichiers de base de donn\u00E9es" },

       { "MOVE_DATABASE_FILES_DESC",
         "Indiquez si vous voulez d\u00E9placer les fichiers de base de donn\u00E9es au cours de la mise \u00E0 niveau." },

       { "MOVE_OPTION",
         "D\u00E9placer des fichiers de base de donn\u00E9es au cours de la mise \u00E0 niveau" },

       { "MOVE_OPTION_INSTRUCTION",
         "S\u00E9lectionnez le syst\u00E8me de stockage \u00E0 utiliser pour la base de donn\u00E9es." },

       { "FILE_SYSTEM",
         "Syst\u00E8me de fichiers" },

       { "FILE_SYSTEM_DESC",
         "Utilisation du syst\u00E8me de fichiers pour le stockage de la base de donn\u00E9es."  },

       { "AUTOMATIC_STORAGE_MANAGEMENT",
         "Automatic Storage Management (ASM)" },

       { "AUTOMATIC_STORAGE_MANAGEMENT_DESC",
         "Automatic Storage Management facilite l'administration de l'espace de stockage de la base de donn\u00E9es et optimise la disposition de cette derni\u00E8re pour de meilleures performances d'E/S. Pour que cette option puisse \u00EAtre utilis\u00E9e, une instance ASM doit exister sur cet h\u00F4te avec des groupes de disques configur\u00E9s. S'il n'en existe pas, cr\u00E9ez \u00E0 l'aide de DBCA une instance ASM et les groupes de disques n\u00E9cessaires sur cet h\u00F4te, puis red\u00E9marrez DBUA." },

       { "OSM_PASSWORD_DESC",
         "Indiquez le mot de passe SYS pour vous connecter \u00E0 l'instance ASM. Le mot de passe est obligatoire pour configurer Enterprise Manager." }

}; //Contents
} //StringList_fr
