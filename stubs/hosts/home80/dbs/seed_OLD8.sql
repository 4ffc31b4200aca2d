-- Seed catalog of the stand-in instance OLD8 (8.0.6.0.0) of this home, made into the instance's
-- H2 catalog on first use ('?/' = this home). A release without dba_registry.
create table v$instance (instance_number number(4), instance_name varchar2(16), host_name varchar2(64),
  version varchar2(17), startup_time timestamp, status varchar2(12), parallel varchar2(3),
  thread# number(4), logins varchar2(10));
insert into v$instance values (1, 'OLD8', 'localhost', '8.0.6.0.0', current_timestamp, 'OPEN', 'NO', 1, 'ALLOWED');
create table v$database (dbid number(12), name varchar2(9), created timestamp, log_mode varchar2(12));
insert into v$database values (90211873, 'OLD8', timestamp '1999-11-02 09:12:44', 'NOARCHIVELOG');
create table v$version (banner varchar2(64));
insert into v$version values ('Database Server Release 8.0.6.0.0 - Production');
create table v$parameter (num number(6), name varchar2(64), type number(2), value varchar2(512),
  isdefault varchar2(9));
insert into v$parameter (name, type, value, isdefault) values ('db_name', 2, 'OLD8', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('control_files', 2, '?/oradata/OLD8/control01.ctl', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('db_block_size', 3, '2048', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('compatible', 2, '8.0.5', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('shared_pool_size', 6, '9000000', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('db_block_buffers', 3, '550', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('processes', 3, '50', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('background_dump_dest', 2, '?/admin/OLD8/bdump', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('user_dump_dest', 2, '?/admin/OLD8/udump', 'FALSE');
insert into v$parameter (name, type, value, isdefault) values ('db_domain', 2, null, 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('parallel_server', 1, 'FALSE', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('cpu_count', 3, '1', 'TRUE');
insert into v$parameter (name, type, value, isdefault) values ('instance_type', 2, 'RDBMS', 'TRUE');
create table v$spparameter (sid varchar2(80), name varchar2(80), value varchar2(255), isspecified varchar2(6));
create table v$tablespace (ts# number(6), name varchar2(30));
insert into v$tablespace values (0, 'SYSTEM');
insert into v$tablespace values (1, 'RBS');
insert into v$tablespace values (2, 'TEMP');
create table dba_tablespaces (tablespace_name varchar2(30), status varchar2(9), contents varchar2(9),
  extent_management varchar2(10));
insert into dba_tablespaces values ('SYSTEM', 'ONLINE', 'PERMANENT', 'DICTIONARY');
insert into dba_tablespaces values ('RBS', 'ONLINE', 'PERMANENT', 'DICTIONARY');
insert into dba_tablespaces values ('TEMP', 'ONLINE', 'TEMPORARY', 'DICTIONARY');
create table v$datafile (file# number(6), ts# number(6), status varchar2(7), enabled varchar2(10),
  bytes number(20), name varchar2(513));
insert into v$datafile values (1, 0, 'SYSTEM', 'READ WRITE', 52428800, '?/oradata/OLD8/system01.dbf');
insert into v$datafile values (2, 1, 'ONLINE', 'READ WRITE', 20971520, '?/oradata/OLD8/rbs01.dbf');
insert into v$datafile values (3, 2, 'ONLINE', 'READ WRITE', 10485760, '?/oradata/OLD8/temp01.dbf');
create table dba_data_files (file_name varchar2(513), file_id number(6), tablespace_name varchar2(30),
  bytes number(20), blocks number(12), status varchar2(9), autoextensible varchar2(3), maxbytes number(20),
  increment_by number(12));
insert into dba_data_files values ('?/oradata/OLD8/system01.dbf', 1, 'SYSTEM', 52428800, 25600, 'AVAILABLE', 'NO', 0, 0);
insert into dba_data_files values ('?/oradata/OLD8/rbs01.dbf', 2, 'RBS', 20971520, 10240, 'AVAILABLE', 'NO', 0, 0);
insert into dba_data_files values ('?/oradata/OLD8/temp01.dbf', 3, 'TEMP', 10485760, 5120, 'AVAILABLE', 'NO', 0, 0);
create table dba_free_space (tablespace_name varchar2(30), file_id number(6), bytes number(20), blocks number(12));
insert into dba_free_space values ('SYSTEM', 1, 10485760, 5120);
create table v$controlfile (status varchar2(7), name varchar2(513));
insert into v$controlfile values (null, '?/oradata/OLD8/control01.ctl');
create table v$log (group# number(6), thread# number(6), sequence# number(12), bytes number(20),
  members number(6), archived varchar2(3), status varchar2(16));
insert into v$log values (1, 1, 12, 512000, 1, 'NO', 'CURRENT');
insert into v$log values (2, 1, 11, 512000, 1, 'NO', 'INACTIVE');
create table v$logfile (group# number(6), status varchar2(7), member varchar2(513));
insert into v$logfile values (1, null, '?/oradata/OLD8/redo01.log');
insert into v$logfile values (2, null, '?/oradata/OLD8/redo02.log');
create table dba_users (username varchar2(30), user_id number(10), account_status varchar2(32),
  default_tablespace varchar2(30), temporary_tablespace varchar2(30));
insert into dba_users values ('SYS', 0, 'OPEN', 'SYSTEM', 'TEMP');
insert into dba_users values ('SYSTEM', 5, 'OPEN', 'SYSTEM', 'TEMP');
create table dba_objects (owner varchar2(30), object_name varchar2(128), object_type varchar2(19), status varchar2(7));
insert into dba_objects values ('SYS', 'DBMS_STANDARD', 'PACKAGE', 'VALID');
create table global_name (global_name varchar2(4000));
insert into global_name values ('OLD8.WORLD');
