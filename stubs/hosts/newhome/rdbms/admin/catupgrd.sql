-- Stand-in for the new 10.2.0.2.0 home's server upgrade script (run on the database started
-- in UPGRADE mode): it upgrades the server (dba_registry CATALOG and CATPROC) and the catalog
-- views to the release; the other components have their own scripts. Objects that depend on the
-- server become INVALID until utlrp.sql recompiles them.
whenever sqlerror exit;
select cast(status || ': database not started with startup upgrade' as number) from v$instance
 where status <> 'OPEN MIGRATE';
whenever sqlerror continue;
prompt Upgrading the server to 10.2.0.2.0
-- A release before 10g gets the SYSAUX tablespace, beside the SYSTEM datafile, unless it has one.
column sysaux_ddl new_value sysaux_ddl
select nvl(max('create tablespace SYSAUX datafile ''' || regexp_replace(file_name, '[^/\\]+$', 'sysaux01.dbf')
           || ''' size 500M reuse extent management local segment space management auto online'), 'commit') sysaux_ddl
  from dba_data_files
 where file_id = 1 and not exists (select 1 from dba_tablespaces where tablespace_name = 'SYSAUX');
&sysaux_ddl;
update dba_registry set status = 'UPGRADING' where comp_id in ('CATALOG', 'CATPROC');
alter table v$instance add column if not exists edition varchar2(7) default 'EE';
alter table v$database add column if not exists db_unique_name varchar2(30);
alter table v$database add column if not exists flashback_on varchar2(18) default 'NO';
alter table v$database add column if not exists platform_name varchar2(101) default 'Linux IA (32-bit)';
update v$database set db_unique_name = name where db_unique_name is null;
insert into v$parameter (name, type, value, isdefault)
  select 'db_unique_name', 2, value, 'TRUE' from v$parameter
   where name = 'db_name' and not exists (select 1 from v$parameter where name = 'db_unique_name');
insert into v$parameter (name, type, value, isdefault)
  select 'db_recovery_file_dest', 2, null, 'TRUE' from dual
   where not exists (select 1 from v$parameter where name = 'db_recovery_file_dest');
insert into v$parameter (name, type, value, isdefault)
  select 'db_recovery_file_dest_size', 6, '0', 'TRUE' from dual
   where not exists (select 1 from v$parameter where name = 'db_recovery_file_dest_size');
update v$instance set version = '10.2.0.2.0';
delete from v$version;
insert into v$version values ('Database Server Release 10.2.0.2.0 - Production');
insert into v$version values ('PL/SQL Release 10.2.0.2.0 - Production');
insert into v$version values ('CORE 10.2.0.2.0 Production');
insert into v$version values ('NLSRTL Version 10.2.0.2.0 - Production');
update database_properties set property_value = '10.2.0.2.0' where property_name = 'NLS_RDBMS_VERSION';
update dba_objects set status = 'INVALID'
 where owner not in ('SYS', 'SYSTEM') and object_type in ('PACKAGE BODY', 'VIEW', 'TRIGGER');
update dba_registry set version = '10.2.0.2.0', status = 'VALID',
       modified = to_char(current_timestamp, 'DD-MON-YYYY HH24:MI:SS')
 where comp_id in ('CATALOG', 'CATPROC');
commit;
prompt Server upgrade complete
set heading off
set feedback off
set pagesize 0
select 'COMP_STATUS ' || comp_id || '|' || status from dba_registry where comp_id in ('CATALOG','CATPROC');
